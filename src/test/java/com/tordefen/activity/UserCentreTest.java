/*
 * Tests the user centre and the screens it opens against the server state in State. A test sets up
 * or changes what the server answers by editing the demo user's record directly, or through
 * call(), which posts to the gateway as other screens do. Helpers read texts, the rows of adapter
 * views, pager fragments by their switcher tag and the footers of paged lists, and wait for the
 * next started activity or toast; tap and pull stand in for a finger. Tests go deeper step by
 * step: demoCentre signs in and opens the centre, myAssets opens the assets screen from it, and
 * detail opens one purchase.
 */
package com.tordefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.model.UserAssert;
import com.tordefen.activity.model.UserShengouBean;
import com.tordefen.activity.ui.CommonHtmlActivity;
import com.tordefen.activity.ui.main.MainTabActivity;
import com.tordefen.activity.ui.product.LicaiInfoActivity;
import com.tordefen.activity.ui.user.UserActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.ui.user.cash.UserCashActivity;
import com.tordefen.activity.ui.user.cash.UserUnboundCashActivity;
import com.tordefen.activity.ui.user.myasset.AssetDetailActivity;
import com.tordefen.activity.ui.user.myasset.AssetListActivity;
import com.tordefen.activity.ui.user.myasset.CreditorDetailActivity;
import com.tordefen.activity.ui.user.myasset.CreditorListActivity;
import com.tordefen.activity.ui.user.myasset.UserMyAssetActivity;
import com.tordefen.activity.ui.user.recharge.UserFirstRechargeActivity;
import com.tordefen.activity.ui.user.recharge.UserRechargeActivity;
import com.tordefen.activity.ui.user.reward.HongBaoProduct;
import com.tordefen.activity.ui.user.reward.MyRewardActivity;
import com.tordefen.activity.ui.user.reward.OutdateCouponActivity;
import com.tordefen.activity.ui.user.reward.OutdateHongbaoActivity;
import com.tordefen.activity.ui.user.sanbiao.SanbiaoActivity;
import com.tordefen.activity.ui.user.setting.AuthenticationStep1Activity;
import com.tordefen.activity.ui.user.setting.SettingMainActivity;
import com.tordefen.activity.ui.user.setting.VerifyMainActivity;
import com.tordefen.activity.ui.user.trade.AllTradeFragment;
import com.tordefen.activity.ui.user.trade.BuyFragment;
import com.tordefen.activity.ui.user.trade.CashFragment;
import com.tordefen.activity.ui.user.trade.RechargeFragment;
import com.tordefen.activity.ui.user.trade.RedemptionFragment;
import com.tordefen.activity.ui.user.trade.TradeHistoryActivity;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity.util.RsaCodeUtil;
import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.State;

/** Issue 6: the user centre, my assets, trade history, rewards and my scatter bids. */
public class UserCentreTest extends AppTest {

	/**
	 * Runs before every test, so each reward screen builds its pages again rather than meeting
	 * pages left from an earlier test.
	 */
	@Before
	public void freshRewardPages() throws Exception {
		// the two reward pages are shared instances; each test opens its own reward screen
		clearStatic("com.tordefen.activity.ui.user.reward.HongbaoFragment", "mFragment", null);
		clearStatic("com.tordefen.activity.ui.user.reward.InterestCouponFragment", "mFragment", null);
	}

	/**
	 * Set by userCentre; tests use it to change tabs and to check that the centre moved back to
	 * the home tab.
	 */
	MainTabActivity tabs;
	/**
	 * Kept so a test can drive the centre's lifecycle (pause and resume) and reopen screens from
	 * the same centre later.
	 */
	ActivityController<UserActivity> centre;

	UserActivity userCentre() {
		// The tab screen is built first because the user centre is tab content: its intent is
		// taken from the spec tagged tab_user, not made here.
		tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab_user")).getContentAsIntent();
		return (centre = Robolectric.buildActivity(UserActivity.class, intent).setup()).get();
	}

	/** The demo user logged in, with the user centre showing the server's balance. */
	UserActivity demoCentre() throws Exception {
		// Waiting until the shown balance equals the server's ASS_E means the centre's request has
		// been answered before the test goes on.
		signIn(DEMO, DEMO_PWD);
		UserActivity u = userCentre();
		waitUntil(() -> text(u, R.id.user_usable_count).equals(demo().getString("ASS_E")));
		return u;
	}

	static JSONObject demo() {
		// The tests rely on edits to this record showing up in the server's later answers, as the
		// pulls below show.
		return State.user(DEMO);
	}

	static JSONObject buy(int i) {
		// Purchase i of the demo user in the server's order; the tests use index 0, 1 and 2 as
		// separate purchases.
		return demo().getJSONArray("buys").getJSONObject(i);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static BigDecimal num(String s) {
		return new BigDecimal(s);
	}

	/** The next activity started, not built. */
	static Intent started(Activity from) throws Exception {
		Intent[] i = new Intent[1];
		// A one-element array carries the intent out of the lambda. getNextStartedActivity removes
		// the intent it returns from the queue, so each call yields a later started activity.
		waitUntil(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Clicks the view and checks which activity that starts. */
	static Intent opens(Activity from, int id, Class<?> type) throws Exception {
		from.findViewById(id).performClick();
		Intent i = started(from);
		// The started activity is not built, so only the class name in its intent is compared.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	static void toast(String text) throws Exception {
		// Waits for the latest toast to match exactly; a matching toast already shown satisfies it
		// at once, which is why failingRequestsStop resets toasts before each step.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The rows an adapter view shows (headers, footers and blank cells left out), a line each. */
	static String rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Items that are null are skipped; newlines inside a row become spaces, so each row
			// takes exactly one line.
			if (a.getItem(i) != null) sb.append(texts(a.getView(i, null, list)).replace('\n', ' ')).append('\n');
		}
		return sb.toString();
	}

	static int count(AdapterView<?> list) {
		String rows = rows(list);
		// An empty string split on newline still gives one element, so no rows must be counted as
		// 0 here.
		return rows.isEmpty() ? 0 : rows.split("\n").length;
	}

	/** Taps a row of an adapter view; row -1 taps its last header or footer, as the grids' footers are. */
	static void tap(AdapterView<?> list, int row) {
		Adapter a = list.getAdapter();
		if (row < 0) {
			// Walks back from the last position until a view is a ViewGroup, then clicks that
			// view's first child.
			int last = a.getCount() - 1;
			while (!(a.getView(last, null, list) instanceof ViewGroup)) last--;
			((ViewGroup) a.getView(last, null, list)).getChildAt(0).performClick();
			return;
		}
		// Positions count headers too, so row 0 is the first non-null item. With one header, i is
		// 1 and row 0 clicks position 1.
		int i = 0;
		while (a.getItem(i) == null) i++;
		list.performItemClick(a.getView(i + row, null, list), i + row, a.getItemId(i + row));
	}

	/** The list (id) on a pager page, or null while the page is not made. */
	static AdapterView<?> list(FragmentActivity a, ViewPager pager, int page, int id) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", which
		// here is the page index. The result is null until the fragment and its view exist, which
		// is why callers wait on it.
		android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
		return f == null || f.getView() == null ? null : (AdapterView<?>) f.getView().findViewById(id);
	}

	/** The load-more footer of an XListView. */
	static View footer(AdapterView<?> list) {
		// The hint text sits inside the footer view, so its parent is the view that takes the
		// click.
		return (View) list.findViewById(R.id.xlistview_footer_hint_textview).getParent();
	}

	static String rsa(String s) throws Exception {
		return RsaCodeUtil.encryptByPublicKey(s);
	}

	/** Another client of the gateway, sending what other screens send (to set up a test). */
	static JSONObject call(String route, String... kv) throws Exception {
		// The route is RSA-encrypted and URL-encoded as the url field; kv holds key and value
		// pairs in turn, each value URL-encoded. With an odd count the last key has no value and
		// kv[i + 1] is out of bounds.
		StringBuilder body = new StringBuilder("url=" + URLEncoder.encode(rsa(route), "UTF-8"));
		for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/welcomApp").openConnection();
		// setDoOutput makes the connection send a body, so the form is POSTed and the JSON answer
		// is read back.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	static void buyNow(String product, String amount, String redBag) throws Exception {
		// The mobile and amount are encrypted, while the product code and red packet id go as
		// plain text. Asserting success stops a test at its setup if the purchase is refused.
		assertTrue(call("sam/v7/joinAsset", "uf_mob", rsa(DEMO), "buy_amt", rsa(amount), "pro_code", product, "uf_from", "5", "redBag", redBag).getBooleanValue("success"));
	}

	/** Pulls the view down and lets go. */
	static void pull(View v) {
		// All events share one timestamp. The finger goes down at y 10, moves in 30 px steps from
		// 40 to 580 (19 moves) and lifts at 600.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 40; y <= 600; y += 30) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	// ---- the user centre ----

	@Test
	public void loggedOutTheUserCentreAsksForTheLogin() throws Exception {
		// Nobody is signed in here, so the centre shows the login dialog and a zero balance.
		UserActivity u = userCentre();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("请您先登录!", text(d.getWindow().getDecorView(), R.id.message));
		assertEquals("0.00", text(u, R.id.user_usable_count));
		// 稍等: back to the home tab
		tabs.getTabHost().setCurrentTab(2);
		d.findViewById(R.id.negativeButton).performClick();
		// Tab 2 was selected just before the click, so reaching tab 0 shows that the negative
		// button switched tabs.
		waitUntil(() -> tabs.getTabHost().getCurrentTab() == 0);
		assertFalse(d.isShowing());
		// coming back asks again; 登录 opens the login screen
		centre.pause().resume();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != d && again.isShowing());
		again.findViewById(R.id.positiveButton).performClick();
		assertEquals(UserLoginActivity.class.getName(), started(u).getComponent().getClassName());
	}

	@Test
	public void theUserCentreShowsTheTotalsTheAvatarAndRefreshesOnPull() throws Exception {
		// The avatar address is set before the centre opens; it is cleared later to show the
		// address was kept from the earlier answer.
		demo().put("UF_AVATAR_URL", "http://app.example/avatar/" + DEMO + ".png");
		UserActivity u = demoCentre();
		ImageView head = (ImageView) u.findViewById(R.id.user_icon);
		Drawable before = head.getDrawable();
		// The total is compared with BigDecimal.equals, which counts scale as well as value; every
		// figure shown has two decimals, so the sum does too.
		TextView total = (TextView) u.findViewById(R.id.user_all_count);
		// the total runs up to balance + frozen + holdings + scatter bids still due
		waitUntil(() -> num(total.getText().toString()).equals(num(text(u, R.id.user_usable_count)).add(num(text(u, R.id.user_unusable_count)))
				.add(num(text(u, R.id.owner_count))).add(num(text(u, R.id.sanbiao_count)))));
		assertEquals("12000.00", text(u, R.id.owner_count));
		assertEquals("10000.00", text(u, R.id.sanbiao_count));
		assertEquals("138****0000", text(u, R.id.phone));
		assertEquals(View.VISIBLE, u.findViewById(R.id.user_part_2).getVisibility());
		assertEquals(View.VISIBLE, u.findViewById(R.id.red_point).getVisibility());
		// the avatar is fetched, kept in the cache and shown
		waitUntil(() -> head.getDrawable() != before);
		assertTrue(new File(u.getCacheDir(), "userIcon.png").length() > 0);
		demo().put("UF_AVATAR_URL", "");
		// The server no longer holds the address, so this value can only come from the answer read
		// when the centre opened.
		assertEquals("http://app.example/avatar/" + DEMO + ".png", SharedManager.getInstance(u).getStringDate("head_url"));
		// The settings screen receives the centre's UserAssert in its intent, with the same usable
		// balance the server sent.
		UserAssert shown = (UserAssert) opens(u, R.id.setting_btn, SettingMainActivity.class).getSerializableExtra("user_asset");
		assertEquals(demo().getString("ASS_E"), shown.getASS_E());
		// the server's state changes; a pull shows it
		demo().put("ASS_E", "123.45");
		// With no tenders the scatter bid figure drops to 0.00 and user_part_2 hides; marking
		// every reward used hides the red point.
		demo().put("tenders", new JSONArray());
		for (Object r : demo().getJSONArray("rewards")) ((JSONObject) r).put("IS_USED", "1");
		pull(u.findViewById(R.id.refresh_root));
		waitUntil(() -> text(u, R.id.user_usable_count).equals("123.45"));
		assertEquals("0.00", text(u, R.id.sanbiao_count));
		assertEquals(View.GONE, u.findViewById(R.id.user_part_2).getVisibility());
		assertEquals(View.GONE, u.findViewById(R.id.red_point).getVisibility());
		assertEquals("下拉刷新", text(u, R.id.refresh_hint));
		// a failing answer says so and ends the pull
		demo().put("buys", null);
		pull(u.findViewById(R.id.refresh_root));
		assertEquals("正在刷新...", text(u, R.id.refresh_hint));
		toast("网络请求异常!");
		assertEquals("下拉刷新", text(u, R.id.refresh_hint));
		assertEquals("123.45", text(u, R.id.user_usable_count));
	}

	@Test
	public void anAnswerWithoutTheRealNameFlagStillShowsTheCentre() throws Exception {
		signIn(DEMO, DEMO_PWD);
		// The flag is removed after signing in and before the centre's own request, so only that
		// request's answer lacks it.
		demo().remove("UF_IS_CERT");
		UserActivity u = userCentre();
		waitUntil(() -> text(u, R.id.user_usable_count).equals(demo().getString("ASS_E")));
		assertEquals(View.VISIBLE, u.findViewById(R.id.user_part_2).getVisibility());
	}

	@Test
	public void rechargeAndWithdrawGoWhereTheAccountStateLeads() throws Exception {
		UserActivity u = demoCentre();
		// Each step below edits the server's record and clicks again with no pull in between, so
		// every click follows the server's current state. SIGN Y gives recharge type 0 and the
		// normal withdrawal; YK or N give recharge type 1.
		JSONObject card = demo().getJSONArray("cards").getJSONObject(0);
		// a bound card
		Intent i = opens(u, R.id.rechange, UserRechargeActivity.class);
		assertEquals(0, i.getIntExtra("recharge_type", -1));
		assertEquals("Y", ((UserAssert) i.getSerializableExtra("userAssert")).getSign());
		assertEquals("Y", opens(u, R.id.cash, UserCashActivity.class).getStringExtra("cash_type"));
		// bound but the branch is missing: withdrawing completes the card first
		card.put("SIGN", "YK");
		opens(u, R.id.cash, UserUnboundCashActivity.class);
		assertEquals(1, opens(u, R.id.rechange, UserRechargeActivity.class).getIntExtra("recharge_type", -1));
		// a card not bound yet
		card.put("SIGN", "N");
		assertEquals(1, opens(u, R.id.rechange, UserRechargeActivity.class).getIntExtra("recharge_type", -1));
		opens(u, R.id.cash, UserCashActivity.class);
		// no card
		demo().put("cards", new JSONArray());
		opens(u, R.id.rechange, UserFirstRechargeActivity.class);
		opens(u, R.id.cash, UserUnboundCashActivity.class);
		// no pay password, or no real name: the checks first
		demo().put("pay_pwd", "");
		opens(u, R.id.rechange, VerifyMainActivity.class);
		// The pay password is restored as its MD5 so that the real-name flag is the only check
		// left to fail.
		demo().put("pay_pwd", MD5Utils.MD5(DEMO_PAY));
		demo().put("UF_IS_CERT", "0");
		assertEquals("0", ((UserAssert) opens(u, R.id.cash, VerifyMainActivity.class).getSerializableExtra("userAsset")).getISCARDID());
		// and without a real name the centre offers the authentication
		pull(u.findViewById(R.id.refresh_root));
		waitUntil(() -> shadowOf(u.getApplication()).getLatestPopupWindow() != null && shadowOf(u.getApplication()).getLatestPopupWindow().isShowing());
		PopupWindow pop = shadowOf(u.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.view1).performClick();
		assertEquals(AuthenticationStep1Activity.class.getName(), started(u).getComponent().getClassName());
	}

	// ---- my assets ----

	UserMyAssetActivity myAssets(UserActivity u) throws Exception {
		// The wait needs both the purchase rows and the accumulated income, because the two are
		// filled separately.
		u.findViewById(R.id.user_part_1).performClick();
		UserMyAssetActivity a = next(u, UserMyAssetActivity.class);
		waitUntil(() -> ((ViewGroup) a.findViewById(R.id.item_parent)).getChildCount() > 0 && !text(a, R.id.accumulative_income).isEmpty());
		return a;
	}

	AssetDetailActivity detail(UserMyAssetActivity a, boolean quitTab, int row) throws Exception {
		// With quitTab the quit purchases are listed first, so row counts within that tab.
		if (quitTab) a.findViewById(R.id.quited).performClick();
		((ViewGroup) a.findViewById(R.id.item_parent)).getChildAt(row).performClick();
		return next(a, AssetDetailActivity.class);
	}

	@Test
	public void myAssetsShowEarningsChartAndPurchases() throws Exception {
		UserMyAssetActivity a = myAssets(demoCentre());
		BigDecimal earned = BigDecimal.ZERO;
		// Accumulated income is the sum of ea_amt_t over every purchase, quit ones included.
		// setScale(2) without a rounding mode throws if a value has more than two decimals.
		for (Object b : demo().getJSONArray("buys")) earned = earned.add(num(((JSONObject) b).getString("ea_amt_t")));
		assertEquals(earned.setScale(2).toPlainString(), text(a, R.id.accumulative_income));
		waitUntil(() -> text(a, R.id.user_all_count).equals("12000.00"));
		waitUntil(() -> "javascript:delButton()".equals(shadowOf((WebView) a.findViewById(R.id.chart_view)).getLastLoadedUrl()));
		ViewGroup items = (ViewGroup) a.findViewById(R.id.item_parent);
		String held = texts(items);
		// Two purchases are held; the third, buy 2, has been quit and appears alone on the quit
		// tab.
		assertEquals(2, items.getChildCount());
		assertTrue(held, held.contains("随心宝") && held.contains("可退出") && held.contains("季享90天") && held.contains("剩余70天"));
		a.findViewById(R.id.quited).performClick();
		String quit = texts(items);
		assertTrue(quit, items.getChildCount() == 1 && quit.contains("稳盈30天") && quit.contains("已退出"));
		items.getChildAt(0).performClick();
		assertEquals(buy(2).getString("buy_id"), ((UserShengouBean) started(a).getSerializableExtra("asset_model")).getBuy_id());
	}

	@Test
	public void theAssetListPagesHeldAndQuitPurchases() throws Exception {
		for (int n = 0; n < 10; n++) {
			JSONObject copy = (JSONObject) buy(1).clone();
			copy.put("buy_id", "X" + n);
			// Ten copies of buy 1 with new ids make 12 held purchases. The first page shows 10 and
			// one load-more brings the other 2; a further load-more only toasts that this is the
			// last page.
			demo().getJSONArray("buys").add(copy);
		}
		UserMyAssetActivity a = myAssets(demoCentre());
		a.findViewById(R.id.more_asset).performClick();
		AssetListActivity l = next(a, AssetListActivity.class);
		ViewPager pager = (ViewPager) l.findViewById(R.id.pager);
		waitUntil(() -> list(l, pager, 0, R.id.list_view) != null && count(list(l, pager, 0, R.id.list_view)) == 10);
		AdapterView<?> held = list(l, pager, 0, R.id.list_view);
		footer(held).performClick();
		waitUntil(() -> count(held) == 12);
		assertFalse(rows(held), rows(held).contains("已退出"));
		footer(held).performClick();
		toast("已经是最后一页");
		assertEquals(12, count(held));
		l.findViewById(R.id.quited_view).performClick();
		assertEquals(1, pager.getCurrentItem());
		AdapterView<?> quit = list(l, pager, 1, R.id.list_view);
		waitUntil(() -> count(quit) == 1);
		assertTrue(rows(quit), rows(quit).contains("稳盈30天") && rows(quit).contains("已退出"));
		// Position 1 is clicked because rows() counted one row, while the adapter's position 0
		// holds a null item, the header.
		quit.getAdapter().getView(1, null, quit).performClick();
		assertEquals(buy(2).getString("buy_id"), ((UserShengouBean) started(l).getSerializableExtra("asset_model")).getBuy_id());
	}

	@Test
	public void aPurchaseIsQuitOnlyWhenItsStateAllowsIt() throws Exception {
		UserMyAssetActivity a = myAssets(demoCentre());
		JSONObject p004 = buy(0);
		// The balance expected after quitting buy 0 is the current balance plus that purchase's
		// principal and earnings.
		BigDecimal after = num(demo().getString("ASS_E")).add(num(p004.getString("buy_amt"))).add(num(p004.getString("ea_amt_t")));
		// still locked: the button takes no tap
		AssetDetailActivity locked = detail(a, false, 1);
		assertEquals("锁定中", text(locked, R.id.type));
		assertFalse(locked.findViewById(R.id.next_btn).isClickable());
		// may quit: confirmed, principal and earnings go back to the balance
		AssetDetailActivity d = detail(a, false, 0);
		assertEquals("可退出", text(d, R.id.type));
		assertTrue(d.findViewById(R.id.next_btn).isClickable());
		d.findViewById(R.id.next_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认退出", text(confirm.getWindow().getDecorView(), R.id.message));
		confirm.findViewById(R.id.positiveButton).performClick();
		toast("退出成功");
		// The server marks the purchase with quit_sta "8", and the balance grows by exactly the
		// amount worked out above.
		assertEquals("8", p004.getString("quit_sta"));
		assertEquals(after, num(demo().getString("ASS_E")));
		// a second tap on the same screen is refused
		d.findViewById(R.id.next_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		toast("退出失败该投资已退出");
		assertEquals(after, num(demo().getString("ASS_E")));
	}

	@Test
	public void theContractIsDownloadedAndOpened() throws Exception {
		UserMyAssetActivity a = myAssets(demoCentre());
		String id = buy(1).getString("buy_id");
		Intent pdf = opens(detail(a, false, 1), R.id.contract, MuPDFActivity.class);
		// The intent to the PDF viewer carries the downloaded file's path; the server's body for
		// the contract names its route and the purchase id.
		File file = new File(pdf.getData().getPath());
		assertEquals("file contract/" + id + ".pdf", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// a quit purchase keeps its contract; one still being matched has none yet
		AssetDetailActivity quit = detail(a, true, 0);
		// The progress dialog is waited out so that the contract button's visibility reflects the
		// loaded detail.
		waitUntil(() -> !((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		assertEquals(View.VISIBLE, quit.findViewById(R.id.contract).getVisibility());
		buyNow("P002", "1000", "");
		// The new P002 purchase is still being matched. It is row 0 once my assets is reopened
		// from the same centre, and its contract is not ready yet.
		AssetDetailActivity matching = detail(myAssets(centre.get()), false, 0);
		matching.findViewById(R.id.contract).performClick();
		toast("合同生成中，请稍后查看");
	}

	@Test
	public void theCreditorsBehindAPurchaseAndTheirRepayments() throws Exception {
		AssetDetailActivity d = detail(myAssets(demoCentre()), false, 1);
		d.findViewById(R.id.creditor).performClick();
		CreditorListActivity l = next(d, CreditorListActivity.class);
		AdapterView<?> rows = (AdapterView<?>) l.findViewById(R.id.list_view);
		// Three creditors stand behind buy 1; the list must show the amount of the first bond.
		waitUntil(() -> "3".equals(text(l, R.id.creditor_count)));
		JSONObject bond = buy(1).getJSONArray("bonds").getJSONObject(0);
		assertTrue(rows(rows), rows(rows).contains(bond.getString("BUY_BO_AMT")));
		tap(rows, 0);
		CreditorDetailActivity c = next(l, CreditorDetailActivity.class);
		// The loan is looked up by bond code in the seed, which holds the loan's period count and
		// rate.
		JSONObject loan = State.find(State.seed.getJSONArray("loans"), "BO_CODE", bond.getString("BO_CODE"));
		assertEquals(bond.getString("BUY_BO_AMT"), text(c, R.id.unborrow_count));
		ViewGroup plan = (ViewGroup) c.findViewById(R.id.item_parent);
		// One plan row per period of the loan, BO_PERI in all.
		waitUntil(() -> plan.getChildCount() == loan.getIntValue("BO_PERI"));
		// each month the interest on the user's share, the share itself with the last
		BigDecimal share = num(bond.getString("BUY_BO_AMT"));
		// Monthly interest is the share times the annual rate BO_EA, divided by 1200 (12 months
		// and 100 per cent) and rounded half up to cents. A share of 1000 at 12 gives 10.00.
		BigDecimal interest = share.multiply(num(loan.getString("BO_EA"))).divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
		assertEquals(interest.toPlainString(), text(plan.getChildAt(0), R.id.count));
		// The last row adds the repaid share to that month's interest.
		assertEquals(interest.add(share).toPlainString(), text(plan.getChildAt(plan.getChildCount() - 1), R.id.count));
	}

	// ---- trade history ----

	@Test
	public void eachTradeTabListsItsOwnKindOfEntries() throws Exception {
		// a purchase and a withdrawal; a recharge order that is never paid; the seed's matured purchase was redeemed
		buyNow("P004", "1000", "");
		// A withdrawal of 200, checked with the pay password's MD5; the recharge of 500 below is
		// created but never paid.
		assertTrue(call("userAsset/v7/UserCash", "uf_mob", rsa(DEMO), "qu_amt", rsa("200"), "paypassword", MD5Utils.MD5(DEMO_PAY), "id", "").getBooleanValue("success"));
		assertTrue(call("reCase/userRecharge", "uf_mob", rsa(DEMO), "ent_amt", rsa("500"), "uf_from", "5").getBooleanValue("success"));
		// The amount of the third log entry is the redemption; the all-trades tab must show it
		// with a leading space and never with a minus sign.
		String back = demo().getJSONArray("logs").getJSONObject(2).getString("MONEY");
		UserActivity u = demoCentre();
		u.findViewById(R.id.user_part_5).performClick();
		TradeHistoryActivity t = next(u, TradeHistoryActivity.class);
		ViewPager pager = (ViewPager) t.findViewById(R.id.pager);
		int[] tabs = {R.id.all_trade, R.id.buy, R.id.rechange, R.id.cash, R.id.redemption};
		// Space-separated kinds expected on each tab, in the order of tabs; the empty entry is the
		// recharge tab, which must show no rows and a toast.
		String[] want = {"购买随心宝 提现 到期赎回稳盈30天", "购买随心宝", "", "提现", "到期赎回稳盈30天"};
		for (int n = 0; n < tabs.length; n++) {
			t.findViewById(tabs[n]).performClick();
			if (n == 1) {
				// the answer for the next page waits for the main thread through a garbage collection
				Thread.sleep(1000);
				System.gc();
			}
			assertTrue(t.findViewById(tabs[n]).isSelected());
			int item = pager.getCurrentItem();
			waitUntil(() -> list(t, pager, item, R.id.list_view) != null);
			AdapterView<?> list = list(t, pager, item, R.id.list_view);
			// An empty string split on spaces would give one empty kind, so the empty case is
			// mapped to no kinds.
			String[] kinds = want[n].isEmpty() ? new String[0] : want[n].split(" ");
			if (kinds.length == 0) toast("你暂时没有资金记录");
			waitUntil(() -> count(list) == kinds.length);
			String shown = rows(list);
			for (String k : kinds) assertTrue(shown, shown.contains(k));
			// No tab may list 充值, because the recharge order was never paid.
			assertFalse(shown, shown.contains("充值"));
			// Only the all-trades tab checks amounts and its footer; the other tabs stop after the
			// kinds.
			if (n > 0) continue;
			assertTrue(shown, shown.contains("-1000.00") && shown.contains("-200.00") && shown.contains(" " + back) && !shown.contains("-" + back));
			// all of it is on the first page
			footer(list).performClick();
			toast("已经是最后一页");
			// After the last-page toast the footer must return to its idle hint.
			waitUntil(() -> "查看更多".equals(text(list, R.id.xlistview_footer_hint_textview)));
		}
		// the recharge was never paid
		assertEquals(demo().getJSONArray("logs").getJSONObject(0).getString("BALANCE"), demo().getString("ASS_E"));
	}

	// ---- rewards ----

	@Test
	public void redPacketsAndCouponsWithTheExpiredOnesAndWhereToUseThem() throws Exception {
		UserActivity u = demoCentre();
		u.findViewById(R.id.user_part_4).performClick();
		MyRewardActivity r = next(u, MyRewardActivity.class);
		ViewPager pager = (ViewPager) r.findViewById(R.id.pager);
		// Two red packets are usable; tapping inside a row opens the description page, while
		// tapping the row opens the products the packet can be used on.
		waitUntil(() -> list(r, pager, 0, R.id.grid_view) != null && count(list(r, pager, 0, R.id.grid_view)) == 2);
		AdapterView<?> bags = list(r, pager, 0, R.id.grid_view);
		String shown = rows(bags);
		assertTrue(shown, shown.contains("加入1000元可使用") && shown.contains("加入5000元可使用"));
		((ViewGroup) bags.getAdapter().getView(0, null, bags)).getChildAt(0).performClick();
		// The row's first child opens a web page given in the intent's url extra.
		assertTrue(started(r).getStringExtra("url").endsWith("RedPacketDesc.html"));
		// Row -1 taps the grid's footer, which leads to the expired red packets.
		tap(bags, -1);
		OutdateHongbaoActivity oldBags = next(r, OutdateHongbaoActivity.class);
		waitUntil(() -> count((AdapterView<?>) oldBags.findViewById(R.id.grid_view)) == 1);
		assertTrue(rows((AdapterView<?>) oldBags.findViewById(R.id.grid_view)).contains("加入2000元可使用"));
		tap(bags, 0);
		HongBaoProduct forBags = next(r, HongBaoProduct.class);
		AdapterView<?> products = (AdapterView<?>) forBags.findViewById(R.id.listView);
		waitUntil(() -> count(products) == 1);
		assertTrue(rows(products).contains("稳盈30天"));
		assertEquals("可使用红包的计划", text(forBags, R.id.title));
		products.getAdapter().getView(0, null, products).performClick();
		assertEquals(LicaiInfoActivity.class.getName(), started(forBags).getComponent().getClassName());
		// interest coupons
		r.findViewById(R.id.jiaxi).performClick();
		// Clicking the coupon tab moves the pager to page 1 and selects that tab.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(r.findViewById(R.id.jiaxi).isSelected());
		waitUntil(() -> list(r, pager, 1, R.id.grid_view) != null && count(list(r, pager, 1, R.id.grid_view)) == 2);
		AdapterView<?> coupons = list(r, pager, 1, R.id.grid_view);
		tap(coupons, -1);
		OutdateCouponActivity oldCoupons = next(r, OutdateCouponActivity.class);
		waitUntil(() -> count((AdapterView<?>) oldCoupons.findViewById(R.id.grid_view)) == 1);
		tap(coupons, 0);
		HongBaoProduct forCoupons = next(r, HongBaoProduct.class);
		waitUntil(() -> count((AdapterView<?>) forCoupons.findViewById(R.id.listView)) == 1);
		assertTrue(rows((AdapterView<?>) forCoupons.findViewById(R.id.listView)).contains("季享90天"));
	}

	@Test
	public void aUsedRedPacketLeavesTheUsableList() throws Exception {
		String id = null;
		for (Object o : demo().getJSONArray("rewards")) {
			// The red packet worth 10 is picked; if several match, the last one wins.
			if ("10".equals(((JSONObject) o).getString("MONEY"))) id = ((JSONObject) o).getString("ID");
		}
		// Spending it on a purchase marks it used, so only one usable red packet remains.
		buyNow("P001", "1000", id);
		UserActivity u = demoCentre();
		u.findViewById(R.id.user_part_4).performClick();
		MyRewardActivity r = next(u, MyRewardActivity.class);
		ViewPager pager = (ViewPager) r.findViewById(R.id.pager);
		waitUntil(() -> list(r, pager, 0, R.id.grid_view) != null && count(list(r, pager, 0, R.id.grid_view)) == 1);
		assertTrue(rows(list(r, pager, 0, R.id.grid_view)).contains("加入5000元可使用"));
		// nor is it expired: that list keeps the one whose validity has ended
		tap(list(r, pager, 0, R.id.grid_view), -1);
		OutdateHongbaoActivity old = next(r, OutdateHongbaoActivity.class);
		waitUntil(() -> count((AdapterView<?>) old.findViewById(R.id.grid_view)) == 1);
		assertTrue(rows((AdapterView<?>) old.findViewById(R.id.grid_view)).contains("加入2000元可使用"));
	}

	// ---- my scatter bids ----

	@Test
	public void myScatterBidsWithTheirRepaymentPlans() throws Exception {
		// a tender with a 1% interest coupon earns 3000 * 1% / 12 = 2.50 a month beside its interest
		String coupon = demo().getJSONArray("rewards").getJSONObject(2).getString("ID");
		// This route takes the mobile and amount as plain text, unlike the routes called through
		// buyNow.
		assertTrue(call("sca/v2/addTender", "uf_mob", DEMO, "bid", "S003", "amount", "3000", "securities_id", coupon).getBooleanValue("success"));
		UserActivity u = demoCentre();
		u.findViewById(R.id.user_part_2).performClick();
		SanbiaoActivity s = next(u, SanbiaoActivity.class);
		AdapterView<?> bids = (AdapterView<?>) s.findViewById(R.id.list_view);
		// The list shows three bids, including the new tender on S003.
		waitUntil(() -> count(bids) == 3);
		assertEquals("18000.00", text(s, R.id.account_tender));
		// 7.50 matches the three 2.50 coupon payments that the new bid's plan shows below.
		assertEquals("7.50", text(s, R.id.back_reward));
		assertEquals("0.00", text(s, R.id.done_reward));
		String shown = rows(bids);
		assertTrue(shown, shown.contains("车贷周转2026001") && shown.contains("已结标") && shown.contains("经营周转2026018") && shown.contains("还款中"));
		tap(bids, 1);
		AdapterView<?> plan = (AdapterView<?>) s.findViewById(R.id.plan_list_view);
		waitUntil(() -> plan.getVisibility() == View.VISIBLE && count(plan) == 12);
		assertEquals("经营周转2026018", text(s, R.id.title_middle_view));
		assertTrue(rows(plan).split("\n")[11].contains("10000.00"));
		// Bid 1 has no coupon, so none of its 12 rows may show 2.50; its last row repays the
		// 10000.00 principal.
		assertFalse(rows(plan).contains("2.50"));
		// Back first closes the plan and shows the bid list again without finishing the screen.
		s.onBackPressed();
		assertEquals(View.VISIBLE, bids.getVisibility());
		assertFalse(s.isFinishing());
		tap(bids, 2);
		waitUntil(() -> plan.getVisibility() == View.VISIBLE && count(plan) == 3);
		for (String row : rows(plan).split("\n")) assertTrue(row, row.contains("2.50"));
	}

	// ---- the paged lists: re-created by the framework, and a failed request ends the spinners ----

	/** A failed load-more and a failed pull-to-refresh each say so and stop their spinner. */
	static void failingRequestsStop(AdapterView<?> list, String failed) throws Exception {
		// Toasts are reset so that the wait sees only the failure caused by this click.
		ShadowToast.reset();
		footer(list).performClick();
		assertEquals("正在加载...", text(list, R.id.xlistview_footer_hint_textview));
		toast(failed);
		assertEquals("查看更多", text(list, R.id.xlistview_footer_hint_textview));
		ShadowToast.reset();
		// The pull runs through the pull helper in ProductTest and checks the list's header, not
		// the centre's.
		ProductTest.pull(list);
		assertEquals("正在加载...", text(list, R.id.xlistview_header_hint_textview));
		toast(failed);
		assertEquals("下拉刷新", text(list, R.id.xlistview_header_hint_textview));
	}

	@Test
	public void theAssetListIsRecreatedAndItsFailedRequestsStop() throws Exception {
		signIn(DEMO, DEMO_PWD);
		ActivityController<AssetListActivity> c = Robolectric.buildActivity(AssetListActivity.class).setup();
		// The quit tab is chosen before the recreate, so the rebuilt screen's pager fragments are
		// restored by the framework rather than made by the screen.
		c.get().findViewById(R.id.quited_view).performClick();
		c.recreate();
		AssetListActivity l = c.get();
		ViewPager pager = (ViewPager) l.findViewById(R.id.pager);
		// After the recreate both pages must load again: two held purchases and one quit.
		waitUntil(() -> list(l, pager, 0, R.id.list_view) != null && count(list(l, pager, 0, R.id.list_view)) == 2);
		waitUntil(() -> list(l, pager, 1, R.id.list_view) != null && count(list(l, pager, 1, R.id.list_view)) == 1);
		assertTrue(rows(list(l, pager, 1, R.id.list_view)).contains("稳盈30天"));
		// With no purchases list every request fails, for held and quit lists alike.
		demo().put("buys", null);
		failingRequestsStop(list(l, pager, 0, R.id.list_view), "网络请求异常!");
		failingRequestsStop(list(l, pager, 1, R.id.list_view), "网络请求异常!");
	}

	@Test
	public void tradeListsAreMadeAsTheFrameworkMakesThemAndTheirFailedRequestsStop() throws Exception {
		signIn(DEMO, DEMO_PWD);
		// Three extra logs, of types 2, 1 and 3, give the recharge, purchase and withdrawal lists
		// an entry each; the redemption comes from the seed.
		demo().getJSONArray("logs").add(JSON.parseObject("{RN:'L1',TYPE:'2',TYPENAME:'充值',MONEY:'500.00',IS_JOIN:'1',BALANCE:'500.00',KDATE:'2026-01-02 10:00:00',REMARK:'充值'}"));
		demo().getJSONArray("logs").add(JSON.parseObject("{RN:'L2',TYPE:'1',TYPENAME:'购买',MONEY:'100.00',IS_JOIN:'1',BALANCE:'400.00',KDATE:'2026-01-03 10:00:00',REMARK:'购买'}"));
		demo().getJSONArray("logs").add(JSON.parseObject("{RN:'L3',TYPE:'3',TYPENAME:'提现',MONEY:'100.00',IS_JOIN:'1',BALANCE:'300.00',KDATE:'2026-01-04 10:00:00',REMARK:'提现'}"));
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		String[] kinds = {"到期赎回稳盈30天", "充值", "到期赎回稳盈30天", "购买", "提现"};
		Class<?>[] types = {AllTradeFragment.class, RechargeFragment.class, RedemptionFragment.class, BuyFragment.class, CashFragment.class};
		AdapterView<?>[] lists = new AdapterView<?>[types.length];
		for (int n = 0; n < types.length; n++) {
			// made as the framework re-makes a fragment after a rotation or a process restore
			android.support.v4.app.Fragment f = android.support.v4.app.Fragment.instantiate(host, types[n].getName());
			// instantiate uses the no-argument constructor with no arguments, as a restore does;
			// each fragment is added to the content view of one plain FragmentActivity.
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
			// Pending transactions are run so the fragment's view exists before its list is looked
			// up.
			host.getSupportFragmentManager().executePendingTransactions();
			AdapterView<?> list = lists[n] = (AdapterView<?>) f.getView().findViewById(R.id.list_view);
			String kind = kinds[n];
			waitUntil(() -> rows(list).contains(kind));
		}
		// With no logs every trade list's request fails, with a different message from the asset
		// lists.
		demo().put("logs", null);
		for (AdapterView<?> list : lists) failingRequestsStop(list, "网络请求失败");
	}
}
