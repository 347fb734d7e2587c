/*
 * Robolectric tests drive the app's splash, guide, tab host and Home tab through their real views,
 * then check the result both on screen and in the state held by server.State. Tests build
 * activities, click views and then wait on Callable conditions (shows, rows, visible, toastShown,
 * waitFor) that poll dialogs, toasts and list rows, so that asynchronous answers land before the
 * assertions. home() and orderOf() build shared starting points: a tab host with both Home lists
 * loaded, and an order-confirm screen with the agreement ticked. Each test starts with
 * DbActivityManager cleared and ends by idling the main looper and sleeping in turns.
 */
package com.tordefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.lock.LockLoginActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity_home.BorrowerDetailsActivity;
import com.tordefen.activity_home.DingDanInfo;
import com.tordefen.activity_home.GainRateCoupon;
import com.tordefen.activity_home.InvestDetailActivity;
import com.tordefen.activity_home.JoinedPersonActitvity;
import com.tordefen.activity_home.MainActivity;
import com.tordefen.activity_home.OrderDetailActivity;
import com.tordefen.activity_home.OrderSureActivity;
import com.tordefen.activity_home.ProductDetailActivity;
import com.tordefen.activity_home.ReadActivity;
import com.tordefen.db.DbActivityManager;
import com.tordefen.widget.CustomDialog;
import java.io.File;
import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.State;

/** Part B: its start, its tab host and the Home tab (products, scatter bids, buying). */
public class BHomeTest extends AppTest {

	/**
	 * Resets the DbActivityManager singleton before each test, so whatever an earlier test left in
	 * it cannot reach this one.
	 */
	@Before
	public void noOpenBuyScreens() {
		DbActivityManager.getInstance().clear();
	}

	/** Lets answers still on their way arrive within this test. */
	@After
	public void letAnswersArrive() throws Exception {
		// Eight rounds of 50 ms give about 400 ms of both looper time and wall-clock time. Idling
		// runs posted UI tasks and the sleep gives background threads real time, so an answer
		// started here is not delivered during the next test.
		for (int i = 0; i < 8; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	// ---- start ----

	static Activity splash() {
		// setup() takes the splash through create, start and resume and makes it visible, so its
		// start-up logic has already run when it is returned.
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void splashShowsTheGuideOnFirstRunThenTheTabs() throws Exception {
		// With no stored preferences the splash opens the guide rather than the tabs.
		WelcomeActivity guide = next(splash(), WelcomeActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_welComeActivity);
		final View enter = guide.findViewById(R.id.btn_login);
		// The enter button stays hidden until the last guide page is reached.
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// The visibility change may be posted rather than immediate, so it is polled.
		waitUntil(visible(enter));
		enter.performClick();
		next(guide, MainActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void onceTheGuideWasSeenTheSplashOpensTheTabs() throws Exception {
		// The guide is run through its whole lifecycle with no interaction, which is enough to set
		// the "welcome" flag in the "user" preferences.
		WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy().get();
		assertTrue(guide.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("welcome", false));
		next(splash(), MainActivity.class);
	}

	@Test
	public void aNewerVersionOffersTheUpdateAndLaterGoesOn() throws Exception {
		// A "latest" of 3.5 is expected to be above the app's own version, which makes the splash
		// offer an update.
		State.version.put("latest", "3.5");
		Activity splash = splash();
		AlertDialog ask = waitFor(AlertDialog.class);
		assertEquals("有新的版本，您需要更新吗？", shadowOf(ask).getTitle().toString());
		// The negative button declines, and start-up carries on to the guide as on a first run.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		next(splash, WelcomeActivity.class);
	}

	@Test
	public void anUpdateThatIsNoInstallablePackageIsNotInstalled() throws Exception {
		State.version.put("latest", "3.5");
		Activity splash = splash();
		// The neutral button accepts the update and opens a second dialog for the download.
		waitFor(AlertDialog.class).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AlertDialog download = waitFor(AlertDialog.class);
		View button = download.findViewById(R.id.button1);
		button.performClick();
		// The start button is disabled once pressed, so a second download cannot begin while the
		// first runs.
		assertFalse(button.isEnabled());
		waitUntil(toastShown());
		assertEquals("下载新版本失败", ShadowToast.getTextOfLatestToast());
		// 下载的包在应用自己的目录里，不在共享的外部存储根目录
		assertTrue(new File(splash.getExternalFilesDir(null), "tordefen.apk").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "tordefen.apk").exists());
		// 不安装，照常进入
		next(splash, WelcomeActivity.class);
	}

	// ---- tab host ----

	/** B's tab host with the Home tab's two lists loaded. */
	static MainActivity home() throws Exception {
		// Both lists are polled until they hold their seeded data rows (4 products, 3 bids);
		// rows() leaves headers and footers out of the count.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(rows((ListView) main.findViewById(R.id.xlistview_left_fragment), 4));
		waitUntil(rows((ListView) main.findViewById(R.id.xlistview_fragment_invest), 3));
		return main;
	}

	/** The demo user's balance on the server. */
	static BigDecimal balance() {
		// Read as a BigDecimal, which keeps the string's scale, so assertEquals compares scale as
		// well: "300.00" and "300" are not equal.
		return new BigDecimal(State.user(DEMO).getString("ASS_E"));
	}

	@Test
	public void theTabsSwitchAndBackAsksBeforeLeaving() throws Exception {
		MainActivity main = home();
		View container = main.findViewById(R.id.fragment_container);
		// The Home tab is shown first, and its bid page is labelled "散标".
		assertTrue(texts(container).contains("散标"));
		main.findViewById(R.id.tab_more).performClick();
		// Tab clicks may post fragment work, so the looper is idled before selection is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.tab_more).isSelected());
		assertFalse(main.findViewById(R.id.tab_home).isSelected());
		// Once More is selected the Home pager is gone from the view tree rather than hidden.
		assertNull(main.findViewById(R.id.vpager_home));
		main.findViewById(R.id.tab_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.vpager_home).isShown());

		// onKeyDown is called directly with a back key-down, which is the path that opens the exit
		// dialog.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		CustomDialog exit = waitFor(CustomDialog.class);
		assertTrue(texts(exit.getWindow().getDecorView()).contains("确定要退出程序吗？"));
		exit.findViewById(R.id.negativeButton).performClick();
		// Cancel must both close the dialog and leave the screen running.
		assertFalse(exit.isShowing() || main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second back press opens a fresh dialog, and confirming it finishes the tab host.
		waitFor(CustomDialog.class).findViewById(R.id.positiveButton).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void comingBackFromTheBackgroundAsksForTheGestureWhenOneIsSetAndOn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Importance CACHED makes the app's process look as if it had gone to the background.
		RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		// 没有手势密码
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		// Each pause-to-resume round stands for leaving and coming back; getNextStartedActivity
		// removes the intent it returns, so each check sees only its own round.
		c.pause().stop().restart().start().resume();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		// A stored pattern alone is not enough; the isLockOpen switch must be on as well.
		app.getSharedPreferences("LocusPassWordView", Context.MODE_PRIVATE).edit().putString("password", "0,1,2,5").commit();
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("isLockOpen", false).commit();
		c.pause().stop().restart().start().resume();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("isLockOpen", true).commit();
		c.pause().stop().restart().start().resume();
		// With both a pattern and the switch on, coming back starts LockLoginActivity.
		assertEquals(LockLoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		// 程序一直在前台（如打开了本程序的其他页面）时不要求解锁
		process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		c.pause().stop().restart().start().resume();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void theHomeTabsHiddenListsResumeWithTheScreen() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// The Home fragment's pages live in its child fragment manager, not the activity's.
		FragmentManager fm = c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager();
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; positions
		// 0 and 1 are the product and bid pages.
		Fragment products = fm.findFragmentByTag("android:switcher:" + R.id.vpager_home + ":0");
		Fragment bids = fm.findFragmentByTag("android:switcher:" + R.id.vpager_home + ":1");
		// Both pages are hidden, and the test checks that hidden pages still follow the activity
		// back to resumed.
		fm.beginTransaction().hide(products).hide(bids).commit();
		shadowOf(Looper.getMainLooper()).idle();
		c.pause().resume();
		assertTrue(products.isResumed() && bids.isResumed());
	}

	@Test
	public void theDetailTabsActivitiesAreNotRepeatedWhenItsViewIsMadeAgain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_detail).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		final View first = detail.getView();
		// The banner pager gets its adapter only once the banners arrive, so it is polled.
		waitUntil(() -> ((ViewPager) first.findViewById(R.id.viewpage)).getAdapter() != null);
		// Detach then attach destroys and rebuilds the fragment's view, running its view setup a
		// second time.
		main.getSupportFragmentManager().beginTransaction().detach(detail).commit();
		shadowOf(Looper.getMainLooper()).idle();
		main.getSupportFragmentManager().beginTransaction().attach(detail).commit();
		shadowOf(Looper.getMainLooper()).idle();
		final View again = detail.getView();
		waitUntil(() -> ((ViewPager) again.findViewById(R.id.viewpage)).getAdapter() != null);
		// After the rebuild there must be exactly one page and one indicator per banner, not twice
		// as many.
		assertEquals(State.banners.size(), ((ViewPager) again.findViewById(R.id.viewpage)).getAdapter().getCount());
		assertEquals(State.banners.size(), ((ViewGroup) again.findViewById(R.id.viewGroup)).getChildCount());
	}

	// ---- products ----

	@Test
	public void buyingAProductLowersTheBalanceAndTheRemainingAmount() throws Exception {
		// Sign-in comes first so the lists and the detail screen already see a logged-in user.
		signIn(DEMO, DEMO_PWD);
		BigDecimal before = balance();
		MainActivity main = home();
		ListView list = (ListView) main.findViewById(R.id.xlistview_left_fragment);
		// Row 1 shows a 25.0% rate and no flexible-access label, while row 3 does carry that
		// label.
		assertTrue(texts(row(list, 1)).contains("25.0%"));
		assertFalse(texts(row(list, 1)).contains("随存随取"));
		assertTrue(texts(row(list, 3)).contains("随存随取"));
		click(list, 1); // 季享90天
		ProductDetailActivity detail = next(main, ProductDetailActivity.class);
		// The detail screen shows its allowed range as "min-max", here 1000 to 100000.
		assertEquals("1000-100000", text(detail, R.id.pro_buy_wait));
		assertEquals("1.0%", text(detail, R.id.pro_amt_quit));
		((EditText) detail.findViewById(R.id.buy_account)).setText("2000");
		detail.findViewById(R.id.btn_join).performClick();
		OrderDetailActivity order = next(detail, OrderDetailActivity.class);
		assertEquals("2000", text(order, R.id.buy_amt));
		// onSure is called directly; null stands for the clicked view.
		order.onSure(null);
		OrderSureActivity sure = next(order, OrderSureActivity.class);
		assertEquals("张三", text(sure, R.id.tv_ordersure_uf_name));
		// The agree image toggles, so one click here ticks the agreement.
		sure.findViewById(R.id.img_agree).performClick();
		sure.findViewById(R.id.btn_sure).performClick();
		CustomDialog done = waitFor(CustomDialog.class);
		assertTrue(texts(done.getWindow().getDecorView()).contains("购买成功!"));
		done.findViewById(R.id.positiveButton).performClick();
		// Confirming the success dialog must close all three buy screens, not just the last one.
		assertTrue(sure.isFinishing() && order.isFinishing() && detail.isFinishing());
		assertEquals(before.subtract(new BigDecimal(2000)), balance());
		// The remaining amount is consistent with 1500000 before the buy: 1500000 − 2000 =
		// 1498000.
		assertEquals("1498000", State.product("P002").getString("PRO_RESIDUAL"));
		// The first purchase record now names the product bought.
		assertEquals("P002", State.user(DEMO).getJSONArray("buys").getJSONObject(0).getString("pro_code"));
	}

	/** The order screen of a product for the signed-in demo user, with the amount entered. */
	static OrderSureActivity orderOf(int index, String amount) throws Exception {
		// index is a data-row index in the product list; click() adds the header offset.
		MainActivity main = home();
		click((ListView) main.findViewById(R.id.xlistview_left_fragment), index);
		ProductDetailActivity detail = next(main, ProductDetailActivity.class);
		((EditText) detail.findViewById(R.id.buy_account)).setText(amount);
		detail.findViewById(R.id.btn_join).performClick();
		OrderDetailActivity order = next(detail, OrderDetailActivity.class);
		order.onSure(null);
		OrderSureActivity sure = next(order, OrderSureActivity.class);
		// Leaves the agreement ticked once, so a later press of the sure button reaches the
		// server.
		sure.findViewById(R.id.img_agree).performClick();
		return sure;
	}

	static String buyError(OrderSureActivity sure) throws Exception {
		// Clears the record of shown dialogs so waitFor returns this buy's answer, not an earlier
		// dialog.
		ShadowDialog.reset();
		sure.findViewById(R.id.btn_sure).performClick();
		CustomDialog d = waitFor(CustomDialog.class);
		// The message is read before the positive button dismisses the dialog.
		String shown = ((TextView) d.findViewById(R.id.message)).getText().toString();
		d.findViewById(R.id.positiveButton).performClick();
		return shown;
	}

	@Test
	public void theServerRefusalsOfABuyShowTheirMessagesAndChangeNothing() throws Exception {
		signIn(DEMO, DEMO_PWD);
		// 500 is below the 1000 minimum of product row 1, so the server refuses it.
		assertEquals("用户购买金额不能小于产品起投金额,请重新填写", buyError(orderOf(1, "500")));
		assertEquals("用户购买金额不能大于产品封顶金额，请重新填写", buyError(orderOf(0, "60000")));
		// P004's remaining amount is cut to 1000, so a 2000 buy on row 3 exceeds it.
		State.product("P004").put("PRO_RESIDUAL", "1000");
		assertEquals("用户购买金额不能大于产品剩余总额，请重新填写", buyError(orderOf(3, "2000")));
		State.user(DEMO).put("ASS_E", "300.00"); // 到期的购买已结算
		// A 500 buy against a balance of 300.00 fails for lack of funds.
		OrderSureActivity sure = orderOf(0, "500");
		assertEquals("可用余额不足，请先充值", buyError(sure));
		// After a refusal the sure button is usable again for another try.
		assertTrue(sure.findViewById(R.id.btn_sure).isEnabled());
		assertEquals("300.00", State.user(DEMO).getString("ASS_E"));
		// Neither the balance nor P001's remaining amount moved on refusal.
		assertEquals("400000", State.product("P001").getString("PRO_RESIDUAL"));
	}

	@Test
	public void aBuyNeedsTheAgreementFirst() throws Exception {
		signIn(DEMO, DEMO_PWD);
		BigDecimal before = balance();
		OrderSureActivity sure = orderOf(0, "500");
		sure.findViewById(R.id.img_agree).performClick(); // 再点一次：取消同意
		sure.findViewById(R.id.btn_sure).performClick();
		// Without agreement the check stops at a toast and nothing is sent.
		assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
		assertTrue(sure.findViewById(R.id.btn_sure).isEnabled());
		assertEquals(before, balance());
	}

	@Test
	public void theProductScreenChecksLoginCertificationAndTheAmount() throws Exception {
		MainActivity main = home();
		ListView list = (ListView) main.findViewById(R.id.xlistview_left_fragment);
		// As a guest, tapping a product shows a login prompt instead of opening it.
		click(list, 0);
		CustomDialog login = waitFor(CustomDialog.class);
		assertTrue(texts(login.getWindow().getDecorView()).contains("请先登录账户"));
		login.findViewById(R.id.positiveButton).performClick();
		// Confirming the prompt starts the app's login screen.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 在程序的登录页登录后，本页看到登录
		signIn(DEMO, DEMO_PWD);
		// The same list in the same tab host now opens the detail screen.
		click(list, 0);
		ProductDetailActivity detail = next(main, ProductDetailActivity.class);
		detail.findViewById(R.id.btn_join).performClick();
		// An empty amount is refused with a toast.
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.buy_account)).setText("99");
		detail.findViewById(R.id.btn_join).performClick();
		// Amounts below 100 are refused on the client, and no order screen starts.
		assertEquals("请输入大于等于100的金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// UF_IS_CERT "0" in user_info marks the user as not certified; the next join asks for
		// certification.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("UF_IS_CERT", "0").commit();
		detail.findViewById(R.id.btn_join).performClick();
		CustomDialog cert = waitFor(CustomDialog.class);
		assertTrue(texts(cert.getWindow().getDecorView()).contains("请先实名认证"));
	}

	@Test
	public void theAgreementsOpenTheirPages() throws Exception {
		signIn(DEMO, DEMO_PWD);
		OrderSureActivity sure = orderOf(0, "500");
		// Each agreement link opens a ReadActivity with its own title.
		sure.findViewById(R.id.tordefen_plan).performClick();
		ReadActivity plan = next(sure, ReadActivity.class);
		assertEquals("恒达计划协议", text(plan, R.id.title));
		// The plan agreement's text is loaded into the WebView from a local asset page.
		assertEquals("file:///android_asset/fwxy.html", shadowOf((android.webkit.WebView) plan.findViewById(R.id.webView_recharge_document)).getLastLoadedUrl());
		sure.findViewById(R.id.tordefen_borrow).performClick();
		assertEquals("恒达借款协议", text(next(sure, ReadActivity.class), R.id.title));
	}

	// ---- scatter bids ----

	@Test
	public void investingInABidMovesItsProgressTheBalanceAndItsInvestors() throws Exception {
		signIn(DEMO, DEMO_PWD);
		BigDecimal before = balance();
		MainActivity main = home();
		ListView bids = (ListView) main.findViewById(R.id.xlistview_fragment_invest);
		// The first bid row is the newest seeded bid.
		assertTrue(texts(row(bids, 0)).contains("消费周转2026025"));
		click(bids, 0);
		InvestDetailActivity detail = next(main, InvestDetailActivity.class);
		// The detail screen loads its data asynchronously, so the available amount is polled.
		waitUntil(shows(detail, R.id.tv_account_wait, "45000元"));
		assertEquals("25.0%", text(detail, R.id.borrow_account_scale));
		assertEquals("10.00%", text(detail, R.id.tv_borrow_apr));
		((EditText) detail.findViewById(R.id.edit_input_money)).setText("3000");
		detail.findViewById(R.id.btn_invest_sure).performClick();
		DingDanInfo order = next(detail, DingDanInfo.class);
		// The order screen shows the amount carried over from the detail screen with a "元" suffix.
		assertEquals("3000元", text(order, R.id.jine_tv));

		order.findViewById(R.id.jia_xi_rl).performClick();
		GainRateCoupon coupons = next(order, GainRateCoupon.class);
		ListView list = (ListView) coupons.findViewById(R.id.rate_lv);
		waitUntil(rows(list, 2));
		// Picking the first coupon returns it to the caller and finishes the coupon screen.
		list.performItemClick(null, 0, 0);
		assertTrue(coupons.isFinishing());
		// The finished screen's result is passed to the order screen by hand, as onActivityResult
		// would receive it.
		shadowOf(order).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		assertEquals("加息1.0%", text(order, R.id.jiaxiquan_tv));

		order.findViewById(R.id.ok).performClick();
		CustomDialog done = waitFor(CustomDialog.class);
		assertTrue(texts(done.getWindow().getDecorView()).contains("投资成功"));
		done.findViewById(R.id.positiveButton).performClick();
		assertTrue(order.isFinishing());
		assertEquals(before.subtract(new BigDecimal(3000)), balance());
		// The coupon at index 2 of the user's rewards is now marked used.
		assertEquals("1", State.user(DEMO).getJSONArray("rewards").getJSONObject(2).getString("IS_USED"));

		// A new detail screen from the same intent loads the bid again from the server.
		InvestDetailActivity again = Robolectric.buildActivity(InvestDetailActivity.class, detail.getIntent()).setup().get();
		waitUntil(shows(again, R.id.tv_account_wait, "42000元"));
		// The numbers agree with a 60000 total: 45000 left is 25.0% funded, 42000 left is 30.0%.
		assertEquals("30.0%", text(again, R.id.borrow_account_scale));
		assertEquals("1人", text(again, R.id.tv_person_count));
		again.onJoinedPerson(null);
		JoinedPersonActitvity investors = next(again, JoinedPersonActitvity.class);
		ListView people = (ListView) investors.findViewById(R.id.list_joined_person);
		waitUntil(rows(people, 1));
		// The investor's name is masked and the amount shown with two decimals.
		assertTrue(texts(row(people, 0)).contains("张*\n3000.00 元"));
	}

	@Test
	public void theBidListShowsTheRateAndTheFundedScaleAsTheServerSendsThem() throws Exception {
		// Seed entry 2 is the bid that appears as list row 0, because the list shows bids newest
		// first.
		JSONObject bid = State.seed.getJSONArray("bids").getJSONObject(2);
		bid.put("BORROW_APR", "29.0");
		bid.put("BORROW_ACCOUNT_SCALE", "99.91");
		MainActivity main = home();
		String shown = texts(row((ListView) main.findViewById(R.id.xlistview_fragment_invest), 0));
		// A rate of 29.0 shows as "29" on its own line of text.
		assertTrue(shown, shown.contains("\n29\n"));
		// A scale of 99.91 shows as 99.9%, not rounded up to 100%.
		assertTrue(shown, shown.contains("99.9%"));
	}

	@Test
	public void theBorrowerOfABidIsShownWithMaskedName() throws Exception {
		// The detail screen is opened directly with bid id S002 in the "bid" extra.
		InvestDetailActivity detail = Robolectric.buildActivity(InvestDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InvestDetailActivity.class).putExtra("bid", "S002")).setup().get();
		waitUntil(shows(detail, R.id.tv_invest_name, "经营周转2026018"));
		assertEquals("100.0%", text(detail, R.id.borrow_account_scale));
		detail.onBorrowDetail(null);
		BorrowerDetailsActivity borrower = next(detail, BorrowerDetailsActivity.class);
		// The borrower's name is masked after its first character.
		waitUntil(shows(borrower, R.id.tv_borrower_detail_borrower, "吴**"));
		assertEquals("女", text(borrower, R.id.tv_borrower_detail_sex));
		assertEquals("已婚", text(borrower, R.id.tv_borrower_detail_marry));
		assertEquals("苏州大学", text(borrower, R.id.tv_borrower_detail_school));
	}

	@Test
	public void aFullBidOrAGuestCannotOpenABid() throws Exception {
		MainActivity main = home();
		ListView bids = (ListView) main.findViewById(R.id.xlistview_fragment_invest);
		click(bids, 0);
		// As a guest, tapping a bid shows a login prompt and starts nothing.
		assertTrue(texts(waitFor(CustomDialog.class).getWindow().getDecorView()).contains("请先登录账户"));
		assertNull(shadowOf(main).getNextStartedActivity());
		// 登录后回到本页
		signIn(DEMO, DEMO_PWD);
		// Clears the recorded dialogs so the login prompt cannot match again.
		ShadowDialog.reset();
		click(bids, 2); // S001，已满标
		assertTrue(texts(waitFor(CustomDialog.class).getWindow().getDecorView()).contains("产品已满标"));
		assertNull(shadowOf(main).getNextStartedActivity());
		click(bids, 0);
		// Row 0 opens bid S003, passed on in the "bid" extra.
		assertEquals("S003", next(main, InvestDetailActivity.class).getIntent().getStringExtra("bid"));
	}

	@Test
	public void moreBidsLoadPageByPage() throws Exception {
		// Twelve copies of seed bid 2, T0 to T11, make fifteen bids in all.
		for (int i = 0; i < 12; i++) {
			JSONObject bid = (JSONObject) State.seed.getJSONArray("bids").getJSONObject(2).clone();
			bid.put("ID", "T" + i);
			bid.put("NAME", "周转" + i);
			State.seed.getJSONArray("bids").add(bid);
		}
		MainActivity main = home();
		ListView bids = (ListView) main.findViewById(R.id.xlistview_fragment_invest);
		// Newest first: T11 to T2 fill rows 0 to 9.
		assertTrue(texts(row(bids, 0)).contains("周转11"));
		// The last adapter position is the footer; its first child is the load-more control.
		ViewGroup footer = (ViewGroup) bids.getAdapter().getView(bids.getCount() - 1, null, bids);
		footer.getChildAt(0).performClick();
		waitUntil(rows(bids, 15));
		// T1 is row 10; the "\n" after its name tells it apart from a name that only begins with
		// it.
		assertTrue(texts(row(bids, 10)).contains("周转1\n"));
		// Row 14 is the oldest seeded bid, reached only after the second page loaded.
		assertTrue(texts(row(bids, 14)).contains("车贷周转2026001"));
	}

	@Test
	public void aTenderIsCheckedBeforeAndByTheServer() throws Exception {
		signIn(DEMO, DEMO_PWD);
		InvestDetailActivity detail = Robolectric.buildActivity(InvestDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InvestDetailActivity.class).putExtra("bid", "S003")).setup().get();
		waitUntil(shows(detail, R.id.tv_account_wait, "45000元"));
		EditText money = (EditText) detail.findViewById(R.id.edit_input_money);
		// 45001 is one above the 45000 still open, so the client refuses it.
		money.setText("45001");
		detail.findViewById(R.id.btn_invest_sure).performClick();
		assertEquals("投资金额不能大于可投金额", ShadowToast.getTextOfLatestToast());
		State.user(DEMO).put("ASS_E", "20000.00");
		// 30000 passes the client check but exceeds the 20000.00 balance, so only the server can
		// refuse it.
		money.setText("30000");
		detail.findViewById(R.id.btn_invest_sure).performClick();
		DingDanInfo order = next(detail, DingDanInfo.class);
		order.findViewById(R.id.ok).performClick();
		waitUntil(toastShown("可用余额不足，请先充值"));
		// The refusal leaves the order screen open.
		assertFalse(order.isFinishing());
		assertEquals("20000.00", State.user(DEMO).getString("ASS_E"));
		// The bid's scale is still "25" because nothing was invested.
		assertEquals("25", State.seed.getJSONArray("bids").getJSONObject(2).getString("BORROW_ACCOUNT_SCALE"));

		// Marks the user as not certified, which the tender check reaches before any order screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("UF_IS_CERT", "0").commit();
		money.setText("100");
		detail.findViewById(R.id.btn_invest_sure).performClick();
		assertTrue(texts(waitFor(CustomDialog.class).getWindow().getDecorView()).contains("请先实名认证"));
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aCouponCanBeTakenOncePerPurchase() throws Exception {
		signIn(DEMO, DEMO_PWD);
		// buy_amt and pro_code describe the purchase the coupon would be taken for.
		Intent take = new Intent(RuntimeEnvironment.getApplication(), GainRateCoupon.class).putExtra("buy_amt", "5000").putExtra("pro_code", "P003");
		GainRateCoupon offer = Robolectric.buildActivity(GainRateCoupon.class, take).setup().get();
		ListView list = (ListView) offer.findViewById(R.id.rate_lv);
		waitUntil(rows(list, 2));
		list.performItemClick(null, 1, 1);
		AlertDialog dialog = waitFor(AlertDialog.class);
		// The coupon's dialog shows the rate it adds.
		assertEquals("0.5%", ((TextView) dialog.findViewById(R.id.fanwei_tv)).getText().toString());
		dialog.findViewById(R.id.btn).performClick();
		// 没有买过 P003
		waitUntil(toastShown("购买该产品后才能领取加息券"));
		assertFalse(offer.isFinishing());

		// The user holds a purchase of P001, so taking a coupon for it succeeds.
		take.putExtra("pro_code", "P001");
		offer = Robolectric.buildActivity(GainRateCoupon.class, take).setup().get();
		list = (ListView) offer.findViewById(R.id.rate_lv);
		waitUntil(rows(list, 2));
		list.performItemClick(null, 1, 1);
		waitFor(AlertDialog.class).findViewById(R.id.btn).performClick();
		waitUntil(toastShown("领取成功"));
		assertTrue(offer.isFinishing());

		GainRateCoupon mine = Robolectric.buildActivity(GainRateCoupon.class,
				new Intent(RuntimeEnvironment.getApplication(), GainRateCoupon.class).putExtra("flag", false)).setup().get();
		waitUntil(shows(mine, R.id.tv, "共3张加息券"));
		JSONArray rewards = State.user(DEMO).getJSONArray("rewards");
		JSONObject taken = rewards.getJSONObject(rewards.size() - 1);
		// The taken coupon runs one month; LocalDate.plusMonths moves a day that does not exist in
		// the next month back to its last day.
		assertEquals(LocalDate.parse(taken.getString("BEGIN_TIME")).plusMonths(1).toString(), taken.getString("END_TIME"));
		assertTrue(texts(row((ListView) mine.findViewById(R.id.rate_lv), 2)).contains("有效期1个月"));

		offer = Robolectric.buildActivity(GainRateCoupon.class, take).setup().get();
		list = (ListView) offer.findViewById(R.id.rate_lv);
		waitUntil(rows(list, 2));
		// A second coupon for the same purchase is refused, even though a different coupon is
		// picked.
		list.performItemClick(null, 0, 0);
		waitFor(AlertDialog.class).findViewById(R.id.btn).performClick();
		waitUntil(toastShown("该产品的购买已领取过加息券"));
	}

	// ---- helpers ----

	static String text(Activity a, int id) {
		// Assumes the view with this id is a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Condition that holds once the view's text equals the expected text exactly.
	 */
	static Callable<Boolean> shows(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		};
	}

	static Callable<Boolean> rows(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Holds once the list has an adapter and at least n data rows; headers and footers
				// are not counted.
				return list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n;
			}
		};
	}

	static View row(ListView list, int i) {
		// i is a data index; the header offset is added, and a null convertView makes a fresh row
		// view.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	static void click(ListView list, int i) {
		// Passes the header-adjusted position and the data index as the id, as a real tap on the
		// row would.
		list.performItemClick(null, i + list.getHeaderViewsCount(), i);
	}

	/**
	 * Condition that holds once the view is VISIBLE; INVISIBLE and GONE both fail it.
	 */
	static Callable<Boolean> visible(final View v) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return v.getVisibility() == View.VISIBLE;
			}
		};
	}

	/** Waits for a shown dialog of the type (the newest) and returns it. */
	static <T extends Dialog> T waitFor(final Class<T> type) throws Exception {
		// A one-element array lets the anonymous Callable hand its find back, since it can capture
		// only final locals.
		final Object[] found = new Object[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				List<Dialog> shown = ShadowDialog.getShownDialogs();
				// Scans from the newest shown dialog backward and stops at the first one of the
				// type still showing.
				for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
					if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) found[0] = shown.get(i);
				}
				return found[0] != null;
			}
		});
		return type.cast(found[0]);
	}

	/**
	 * Holds as soon as any toast has been shown, whatever its text.
	 */
	static Callable<Boolean> toastShown() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		};
	}

	/**
	 * Holds only when the latest toast has exactly this text, so an earlier toast does not count.
	 */
	static Callable<Boolean> toastShown(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}
}
