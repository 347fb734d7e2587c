/*
 * Tests of where launching MainActivity leads, each starting from a fresh build and following the
 * screens it opens. On a first start the guide appears, and its enter button shows only on the
 * last page. That button leads to the tab screen and stores "N" under isfistopen in the fistopen
 * preferences; with that value stored beforehand, the tabs open at once. Other tests change the
 * server's version answer to bring up the forced update dialog, and open the home tab to check its
 * product list and banners.
 */
package com.tordefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import com.tordefen.activity.ui.home.HomeActivity;
import com.tordefen.activity.ui.main.FeaturesActivity;
import com.tordefen.activity.ui.main.MainActivity;
import com.tordefen.activity.ui.main.MainTabActivity;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.State;

public class StartTest extends AppTest {

	/**
	 * setup() takes the activity through create, start and resume, so whatever MainActivity does
	 * at launch has run when it returns.
	 */
	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void firstStartGoesThroughTheGuideToTheTabs() throws Exception {
		FeaturesActivity guide = next(launch(), FeaturesActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_welComeActivity);
		final View enter = guide.findViewById(R.id.btn_login);
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// The button's visibility changes only after the page change is handled, so it is polled
		// rather than checked once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return enter.getVisibility() == View.VISIBLE;
			}
		});
		enter.performClick();
		next(guide, MainTabActivity.class);
		assertEquals("N", RuntimeEnvironment.getApplication().getSharedPreferences("fistopen", Context.MODE_PRIVATE).getString("isfistopen", ""));
	}

	@Test
	public void onceTheGuideWasSeenTheTabsOpenDirectly() throws Exception {
		// commit() writes at once, so the value is in place before MainActivity reads it at
		// launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("fistopen", Context.MODE_PRIVATE).edit().putString("isfistopen", "N").commit();
		next(launch(), MainTabActivity.class);
	}

	@Test
	public void anOutdatedVersionShowsTheForcedUpdateDialog() throws Exception {
		// The version answer is changed before launch so the check made at start sees it; the
		// dialog's message is then expected to name the latest version.
		State.version.put("latest", "3.5");
		State.version.put("minimum", "3.1");
		launch();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("版本强制升级", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("3.5"));
	}

	@Test
	public void theHomeTabListsTheServersProductsAndBanners() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("fistopen", Context.MODE_PRIVATE).edit().putString("isfistopen", "N").commit();
		MainTabActivity tabs = next(launch(), MainTabActivity.class);
		HomeActivity home = (HomeActivity) startTab(tabs, "tab_home", HomeActivity.class);
		final ListView list = (ListView) home.findViewById(R.id.home_product_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		// getView with no view to reuse builds each row fresh; the texts of both rows are joined
		// so both product names can be looked for in one string.
		String shown = texts(list.getAdapter().getView(0, null, list)) + texts(list.getAdapter().getView(1, null, list));
		assertTrue(shown, shown.contains("稳盈30天") && shown.contains("季享90天"));
		ViewPager banners = (ViewPager) home.findViewById(R.id.viewpage);
		assertEquals(3, banners.getAdapter().getCount());
	}
}
