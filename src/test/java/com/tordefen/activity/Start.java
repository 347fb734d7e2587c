/*
 * Walks the app under Robolectric from screen to screen and prints what each screen shows. It
 * starts from the package's launch intent, or from the activity class named by the activity
 * property. Each round settles the current activity, then prints its class name, its texts and any
 * dialog still showing. It then picks the next intent: the one the screen started, the current
 * tab's content intent on a TabActivity, or whatever a click found by enter starts. The walk ends
 * when no next intent turns up, once a tab's content has been printed, or after ten screens.
 */
package com.tordefen.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program under Robolectric against the server replacement and prints each screen reached.
 * Run: mvn -q test -Dtest=Start [-Dactivity=com.tordefen.activity.SplashActivity]
 */
public class Start extends AppTest {

	@Test
	public void run() throws Exception {
		String name = System.getProperty("activity", "");
		Intent intent = name.isEmpty()
				? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tordefen.activity")
				: new Intent().setClassName("com.tordefen.activity", name);
		Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// Set once a tab's content is chosen, so the loop prints that content and then stops
		// instead of walking on from inside a tab.
		boolean tab = false;
		for (int screens = 0; a != null && screens < 10; screens++) {
			Intent next = settle(a);
			print(a);
			if (tab) {
				break;
			} else if (next == null && a instanceof TabActivity) {
				tab = true;
				TabHost host = ((TabActivity) a).getTabHost();
				// A TabActivity's content is not reached through startActivity, so its intent is
				// read from the spec of the current tab.
				next = shadowOf(shadowOf(host).getSpecByTag(host.getCurrentTabTag())).getContentAsIntent();
			} else if (next == null && enter(a.getWindow().getDecorView())) {
				// The click may start the next screen only after the server answers, so the screen
				// is settled again.
				next = settle(a);
			}
			a = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	/** Idles, giving the server time to answer, until the screen starts another one or 3 s pass. */
	private static Intent settle(Activity a) throws Exception {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(50);
		}
		return null;
	}

	private static void print(Activity a) {
		System.out.println("== " + a.getClass().getName());
		System.out.print(texts(a.getWindow().getDecorView()));
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) System.out.print("-- dialog:\n" + texts(d.getWindow().getDecorView()));
	}

	/** As a person would on a guide: page to the end, then press the button that appears. */
	private static boolean enter(View v) {
		if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
			((ViewPager) v).setCurrentItem(((ViewPager) v).getAdapter().getCount() - 1);
			// Idled so the page change is handled and a button shown only on the last page exists
			// before the children are searched.
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (v instanceof Button && v.isShown() && v.isEnabled()) return v.performClick();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (enter(((ViewGroup) v).getChildAt(i))) return true;
			}
		}
		return false;
	}
}
