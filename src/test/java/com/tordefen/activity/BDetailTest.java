/*
 * Drives part B's Detail tab and the screens reachable from it through Robolectric, usually after
 * signing in the seeded demo user with AppTest.signIn, then checks both what the views show and
 * what the server side recorded in State's JSON. Small static helpers carry the repeated moves:
 * opening a row's screen and building it (row, next), building a screen straight from an Intent
 * (start), handing a picker's result back to the screen that asked for it (back, pick), reading
 * ListView data rows past header views (rows, rowText, click) and paging with the list's footer
 * (more, loadMore). Waiting always goes through waitUntil, which advances the main looper so that
 * answers posted back to it get handled; checks on State therefore follow a toast, dialog or list
 * wait that shows the answer has arrived. Tests rely on AppTest resetting State before each test,
 * so the cards, orders and cloned purchases one test adds never reach another.
 */
package com.tordefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity_detail.*;
import com.tordefen.activity_home.MainActivity;
import com.tordefen.activity_me.AuthenticationActivity;
import com.tordefen.widget.CustomDialog;
import com.unionpay.upmp.service.DefaultPayActivity;
import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.PlatformServer;
import server.State;

/** Part B's Detail tab and the screens it leads to, against the server replacement's v2 routes. */
public class BDetailTest extends AppTest {

	/** Signs the demo user in and shows B's Detail tab. */
	static MainActivity detailTab() throws Exception {
		// signIn already ends on SetPasswordActivity; the MainActivity built afterwards is a
		// separate screen that finds the session the login left behind.
		signIn(DEMO, DEMO_PWD);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_detail).performClick();
		// Runs the work the tab switch posted, so callers see the Detail tab's views in place.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Clicks the view with that id and returns the screen it started, which next fails on if it is
	 * of another class.
	 */
	static <T extends Activity> T row(Activity from, int id, Class<T> type) throws Exception {
		from.findViewById(id).performClick();
		return next(from, type);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Copies the Intent and sets its component to type in the app's package, so Robolectric
		// builds type with the caller's extras while the caller's own Intent stays unchanged for
		// later comparisons such as receiveResult with pay[0].
		return Robolectric.buildActivity(type, new Intent(intent).setClassName("com.tordefen.activity", type.getName())).setup().get();
	}

	/** The picker's result handed back to the screen that asked for it. */
	static void back(Activity from, Activity picker) {
		// Robolectric finds the request code by matching the request Intent; the picker's own
		// Intent matches because next built the picker from that same started Intent.
		shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static int rows(ListView l) {
		// Counts data rows only: e.g. an adapter of 12 with one header and one footer gives 10;
		// with no adapter yet it gives 0, so waitUntil can poll a list before its first answer.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static String rowText(ListView l, int i) {
		// Builds a fresh view for data row i, shifted past the headers, and flattens its visible
		// texts one per line, which is why tests match prefixes such as "name\n".
		return texts(l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l));
	}

	static void click(ListView l, int i) {
		// Uses the same header offset, so i is the data row, not the adapter position.
		shadowOf(l).performItemClick(i + l.getHeaderViewsCount());
	}

	/** Waits until the list shows n rows. */
	static ListView list(final Activity a, int id, final int n) throws Exception {
		final ListView l = (ListView) a.findViewById(id);
		// Waits for exactly n rows, so a list that overshoots, e.g. by repeating a page, times out
		// instead of passing.
		waitUntil(() -> rows(l) == n);
		return l;
	}

	/** The list's 查看更多 footer: shown while more can be loaded; a click loads it. */
	static View more(ListView l) {
		// Takes the adapter's last position as the footer view and its first child as the part
		// whose visibility tells whether more can be loaded.
		return ((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0);
	}

	static void loadMore(ListView l) {
		// Fails at once if the list already shows the footer hidden, i.e. believes there is
		// nothing more.
		assertEquals(View.VISIBLE, more(l).getVisibility());
		more(l).performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		// Reads the current text as a String, so the result can be compared with equals inside
		// waitUntil.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void toast(final String text) throws Exception {
		// Only the latest toast is compared, so a toast with the same text from an earlier step
		// would satisfy the wait at once; tests reset ShadowToast or change the expected text
		// between steps.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static JSONObject demo() {
		// The live user record the server answers from: the server's changes show up in it, and
		// changes tests make to it change later answers.
		return State.users.get(DEMO);
	}

	static String balance() {
		// The balance as the server stores it; tests compare it as a string with BigDecimal
		// results, so the stored format matters.
		return demo().getString("ASS_E");
	}

	/** Signs in a new user who has no real name yet. */
	static void uncertified() throws Exception {
		// The empty last argument leaves this user without the real name that the tab's bank card
		// row and recharge check for.
		State.newUser("13900000001", "e9a5b934db6905019371cfe0d9a9ede8", "");
		signIn("13900000001", DEMO_PWD);
	}

	// ---- the tab ----

	@Test
	public void detailTabShowsActivitiesAndOpensItsScreens() throws Exception {
		MainActivity main = detailTab();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewpage);
		// The banner adapter is set only when the banner answer arrives; both its page count and
		// the dot indicator's child count then equal State.banners.
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(State.banners.size(), pager.getAdapter().getCount());
		assertEquals(State.banners.size(), ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
		// A signed-in user with a real name gets neither the login nor the real-name prompt that
		// the next test checks for.
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
		// rows and screens are parallel: the row at index i must start the screen at the same
		// index, so a new row needs its screen added in the same place.
		int[] rows = {R.id.detail_invest, R.id.detail_monemanagee, R.id.detail_recharge, R.id.detail_diposit, R.id.detail_score, R.id.detail_bank_card, R.id.detail_gain};
		Class<?>[] screens = {InvestMoDetailActivity.class, MyAccountActivity.class, RechargeActivity.class, DepositActivity.class, ScoreLogActivity.class, BankManageActivity.class, EarningDeatailActivity.class};
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// getNextStartedActivity consumes the recorded Intent, so each turn of the loop sees
			// only the click it just made.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// 散标 and 去理财 show the Home tab on its scatter-bid or products page
		int[] go = {R.id.detail_selectfist, R.id.detail_goinvest};
		for (int i = 0; i < go.length; i++) {
			// The Detail tab is selected again first, because the previous turn's click switched
			// to the Home tab.
			main.findViewById(R.id.tab_detail).performClick();
			main.findViewById(go[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(main.findViewById(R.id.tab_home).isSelected());
			// i = 0 (散标) expects page 1 of the Home pager, i = 1 (去理财) expects page 0.
			assertEquals(1 - i, ((ViewPager) main.findViewById(R.id.vpager_home)).getCurrentItem());
		}
	}

	@Test
	public void detailTabAsksForLoginThenForRealName() throws Exception {
		// No signIn here: State was reset, so there is no session and the tab asks for a login.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_detail).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(texts(login.getWindow().getDecorView()).contains("请先登录帐户！"));
		login.findViewById(R.id.positiveButton).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// From here on the user is signed in but has no real name.
		uncertified();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_detail).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once signed in, it is the bank card row, not the tab itself, that brings up the
		// real-name prompt.
		main.findViewById(R.id.detail_bank_card).performClick();
		Dialog realName = ShadowDialog.getLatestDialog();
		assertTrue(texts(realName.getWindow().getDecorView()).contains("请先实名认证"));
		realName.findViewById(R.id.positiveButton).performClick();
		assertEquals(AuthenticationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- recharge ----

	@Test
	public void rechargeOrderIsLeftUnpaidByThePaymentStandIn() throws Exception {
		final RechargeActivity recharge = row(detailTab(), R.id.detail_recharge, RechargeActivity.class);
		// Built with double addition and string concatenation, e.g. 1000.5 + 200.25 gives
		// "￥1200.75" and a whole sum gives a trailing ".0", so the screen must format its total
		// the same way.
		final String total = "￥" + (Double.parseDouble(balance()) + Double.parseDouble(demo().getString("ASS_F")));
		waitUntil(() -> text(recharge, R.id.money_sum).equals(total));
		String before = balance();
		type(recharge, R.id.ev_recharge, "500");
		// The click handlers are called directly with a null View; they don't read their argument.
		recharge.onRecharge(null);
		final Intent[] pay = new Intent[1];
		// peekNextStartedActivity leaves the Intent recorded, unlike getNextStartedActivity.
		waitUntil(() -> (pay[0] = shadowOf(recharge).peekNextStartedActivity()) != null);
		assertEquals(DefaultPayActivity.ACTION, pay[0].getAction());
		// The newest order sits at index 0 of the user's orders.
		JSONObject order = demo().getJSONArray("orders").getJSONObject(0);
		assertEquals(order.getString("ORDER_ID"), pay[0].getStringExtra("order_Id"));
		// The amount reaches the payment Intent with two decimals: "500" typed becomes "500.00".
		assertEquals("500.00", pay[0].getStringExtra("trade_Amt"));
		// The payment screen is built from a copy of the Intent; its result code and data are then
		// handed back as the payment app's answer.
		DefaultPayActivity payApp = start(DefaultPayActivity.class, pay[0]);
		shadowOf(recharge).receiveResult(pay[0], shadowOf(payApp).getResultCode(), shadowOf(payApp).getResultIntent());
		toast("支付取消");
		// backing out of the payment app gives no result data
		ShadowToast.reset();
		// Backing out delivers RESULT_CANCELED with null data, which must still give the cancel
		// toast without failing.
		shadowOf(recharge).receiveResult(pay[0], Activity.RESULT_CANCELED, null);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		// No payment confirmation reached the server: the order stays 待支付 and the balance is what
		// it was.
		assertEquals("待支付", order.getString("STATUS"));
		assertEquals(before, balance());

		recharge.onReCord(null);
		// The record list holds exactly this one order.
		ListView records = list(next(recharge, RechargeRecordActivity.class), R.id.xlistview_recharge_record, 1);
		assertTrue(rowText(records, 0).contains(order.getString("ORDER_ID")));
		recharge.onRechargeDocument(null);
		document(recharge, RechargeDocumentActivity.class, "czsm.html");
	}

	/** The explanation page opened from the screen: a page of the app's assets. */
	static void document(Activity from, Class<? extends Activity> type, String asset) throws Exception {
		// next builds the document screen; its WebView must have loaded the asset's file URL.
		WebView web = (WebView) next(from, type).findViewById(R.id.webView_recharge_document);
		assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
		// Opening the asset throws if the file is not among the app's assets.
		from.getAssets().open(asset).close();
	}

	@Test
	public void recordsArePagedWithoutRepeatingARow() throws Exception {
		signIn(DEMO, DEMO_PWD);
		final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// Makes 11 orders of 101 to 111; waiting for each started payment screen (which the wait
		// consumes) shows the order exists before the next one is made.
		for (int i = 1; i <= 11; i++) {
			type(recharge, R.id.ev_recharge, String.valueOf(100 + i));
			recharge.onRecharge(null);
			waitUntil(() -> shadowOf(recharge).getNextStartedActivityForResult() != null);
		}
		RechargeRecordActivity records = start(RechargeRecordActivity.class, new Intent());
		// The first page holds 10 rows; loading more brings the eleventh.
		loadMore(list(records, R.id.xlistview_recharge_record, 10));
		ListView l = list(records, R.id.xlistview_recharge_record, 11);
		Set<String> shown = new HashSet<>();
		for (int i = 0; i < 11; i++) shown.add(rowText(l, i));
		// 11 distinct row texts mean the second page repeated no row of the first.
		assertEquals(11, shown.size());
		// The last row is 101.00, the oldest order, since records come newest first.
		assertTrue(rowText(l, 10).contains("101.00"));
		// The short second page hides the footer.
		assertEquals(View.GONE, more(l).getVisibility());
		// A refresh starts again from the first page: 10 rows, and loading more still works.
		records.onRefresh();
		loadMore(list(records, R.id.xlistview_recharge_record, 10));
		list(records, R.id.xlistview_recharge_record, 11);
	}

	@Test
	public void rechargeIsRefusedWithoutRealNameAndWithoutAmount() throws Exception {
		uncertified();
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// An empty amount is refused on the screen before any request is made.
		recharge.onRecharge(null);
		toast("请输入充值金额");
		type(recharge, R.id.ev_recharge, "500");
		recharge.onRecharge(null);
		// The progress dialog shown for the request; its closing marks the server's answer as
		// handled.
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());
		// The refused request started no payment screen and left no order.
		assertNull(shadowOf(recharge).peekNextStartedActivity());
		assertTrue(State.users.get("13900000001").getJSONArray("orders").isEmpty());
	}

	// ---- withdraw ----

	/** Picks row i of the picker's list and hands its result back. */
	static void pick(Activity from, Activity picker, int list, int rows, int i) throws Exception {
		// list waits until the picker shows that many rows; clicking row i sets the picker's
		// result, which back then delivers.
		click(list(picker, list, rows), i);
		back(from, picker);
	}

	@Test
	public void withdrawToTheCardAndBranchGivenInTheOldForm() throws Exception {
		final DepositActivity deposit = row(detailTab(), R.id.detail_diposit, DepositActivity.class);
		final String before = balance();
		// The balance appears with 元 once the screen's request has been answered.
		waitUntil(() -> text(deposit, R.id.tv_deposit_money_wait).equals(before + "元"));
		assertEquals("张*", text(deposit, R.id.tv_deposit_uf_name));
		deposit.onSelectBank(null);
		// The bank picker lists 15 banks; row 2 gives the bank asserted next.
		pick(deposit, next(deposit, SelectBankActivity.class), R.id.listveiw_select_bank, 15, 2);
		assertEquals("中国工商银行", text(deposit, R.id.tv_deposit_bank));
		deposit.onSelectPlace(null);
		SelectPlaceActivity place = next(deposit, SelectPlaceActivity.class);
		// Province row 0 leaves a city list of one row.
		click(list(place, R.id.listView_select_place_province, 5), 0);
		pick(deposit, place, R.id.listView_select_place_city, 1, 0);
		// The place is shown as province and city joined with a hyphen.
		assertEquals("北京市-北京市", text(deposit, R.id.tv_deposit_place));
		type(deposit, R.id.edit_deposit_bank_number, "6222020200112345678");
		type(deposit, R.id.edit_deposit_webpoint, "中国工商银行北京分行营业部");
		type(deposit, R.id.edit_deposit_money, "1000");
		// A successful withdrawal opens the withdrawal records.
		deposit.onSureDeposit(null);
		ListView records = list(next(deposit, DepositRecordActivity.class), R.id.xlistview_deposit_record, 1);
		assertTrue(rowText(records, 0).contains("1000.00"));
		assertTrue(rowText(records, 0).contains("中国工商银行"));
		// The balance drops by exactly 1000 in BigDecimal terms, e.g. "5000.00" gives "4000.00",
		// so the stored scale must survive the subtraction.
		assertEquals(new BigDecimal(before).subtract(new BigDecimal(1000)).toString(), balance());
		deposit.onDepositDocument(null);
		document(deposit, DepositDocumentActivity.class, "txsm.html");
	}

	@Test
	public void withdrawChecksTheAmountThenTheServerTheCard() throws Exception {
		signIn(DEMO, DEMO_PWD);
		final DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
		final String before = balance();
		waitUntil(() -> text(deposit, R.id.tv_deposit_money_wait).equals(before + "元"));
		// Cases in order: 0.01 over the balance, below 100, zero, and exactly 100, which passes
		// the amount checks and fails on the missing bank; the amount is the assertion's message,
		// and each toast is read right after the call, so these checks are made on the screen.
		String[][] cases = {{new BigDecimal(before).add(new BigDecimal("0.01")).toString(), "提现金额大于剩余金额"}, {"99", "请输入大于100元金额"}, {"0", "请输入大于100元金额"}, {"100", "请选择开户行"}};
		for (String[] c : cases) {
			type(deposit, R.id.edit_deposit_money, c[0]);
			deposit.onSureDeposit(null);
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		deposit.onSelectBank(null);
		// Row 6 is a different bank from the one on the card number typed below, which the server
		// refuses next.
		pick(deposit, next(deposit, SelectBankActivity.class), R.id.listveiw_select_bank, 15, 6);
		deposit.onSelectPlace(null);
		SelectPlaceActivity place = next(deposit, SelectPlaceActivity.class);
		click(list(place, R.id.listView_select_place_province, 5), 0);
		pick(deposit, place, R.id.listView_select_place_city, 1, 0);
		type(deposit, R.id.edit_deposit_webpoint, "城东支行");
		type(deposit, R.id.edit_deposit_bank_number, "6222020200112345678");
		deposit.onSureDeposit(null);
		// The server compares the chosen bank with the card number's bank.
		toast("开户行与银行卡不符");
		// A card number that is not among the user's cards is refused.
		type(deposit, R.id.edit_deposit_bank_number, "6228480000000000000");
		deposit.onSureDeposit(null);
		toast("请先添加银行卡");
		// Neither refused attempt changed the balance or recorded a withdrawal.
		assertEquals(before, balance());
		assertTrue(demo().getJSONArray("cashes").isEmpty());
	}

	@Test
	public void withdrawToACardChosenFromTheCardList() throws Exception {
		signIn(DEMO, DEMO_PWD);
		final DepositNewActivity deposit = Robolectric.buildActivity(DepositNewActivity.class).setup().get();
		final String before = balance();
		waitUntil(() -> text(deposit, R.id.tv_deposit_money_wait).equals(before + "元"));
		type(deposit, R.id.edit_deposit_money, "500");
		deposit.onSureDeposit(null);
		// With an amount but no card chosen, the screen refuses.
		toast("请选择银行卡");
		deposit.onBankSelect(null);
		BankManageActivity cards = next(deposit, BankManageActivity.class);
		// The card list serves as a picker here: its one row is the demo user's card, whose bank
		// and last four digits fill the form.
		pick(deposit, cards, R.id.list_bank_manage, 1, 0);
		assertEquals("中国工商银行", text(deposit, R.id.deposit_new_bank_name));
		assertEquals("尾号 5678", text(deposit, R.id.deposit_new_bank_number));
		deposit.onSureDeposit(null);
		// Success opens the records, which show the one withdrawal.
		list(next(deposit, DepositRecordActivity.class), R.id.xlistview_deposit_record, 1);
		assertEquals(new BigDecimal(before).subtract(new BigDecimal(500)).toString(), balance());
	}

	// ---- account and earnings ----

	@Test
	public void accountShowsTheTotalsAndTheFundsLog() throws Exception {
		final MyAccountActivity account = row(detailTab(), R.id.detail_monemanagee, MyAccountActivity.class);
		// Waits until the balance field matches State, showing the answer arrived.
		waitUntil(() -> text(account, R.id.tv_myaccount_ass_e).equals(balance()));
		assertEquals(demo().getString("ASS_F"), text(account, R.id.tv_myaccount_ass_f));
		// The total is above the balance alone.
		assertTrue(new BigDecimal(text(account, R.id.tv_myaccount_ass_t)).compareTo(new BigDecimal(balance())) > 0);
		// One log row per seeded log entry; the first row is a redemption.
		ListView log = list(account, R.id.xlistview_myaccount_money_log, demo().getJSONArray("logs").size());
		assertTrue(rowText(log, 0).startsWith("赎回\n"));
		assertTrue(rowText(log, 0).contains("到期赎回稳盈30天"));
	}

	/** Sum of the amounts in the rows' second lines. */
	static BigDecimal sum(ListView l) {
		// Takes each row's second line, drops 元 and adds, e.g. "12.34元" and "0.66元" give 13.00.
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < rows(l); i++) sum = sum.add(new BigDecimal(rowText(l, i).split("\n")[1].replace("元", "")));
		return sum;
	}

	static BigDecimal earned(String field) {
		BigDecimal sum = BigDecimal.ZERO;
		// Adds the given field over every purchase of the demo user.
		for (Object b : demo().getJSONArray("buys")) sum = sum.add(new BigDecimal(((JSONObject) b).getString(field)));
		return sum;
	}

	@Test
	public void earningsByMonthAndByDay() throws Exception {
		EarningDeatailActivity months = row(detailTab(), R.id.detail_gain, EarningDeatailActivity.class);
		final ListView m = (ListView) months.findViewById(R.id.eraning_listview);
		waitUntil(() -> rows(m) > 0);
		// yesterday.toString() is yyyy-MM-dd, so substring(0, 7) gives the yyyy-MM the first month
		// row must start with.
		LocalDate yesterday = LocalDate.now().minusDays(1);
		assertTrue(rowText(m, 0).startsWith(yesterday.toString().substring(0, 7)));
		// days are rounded to cents, purchases' totals once: they differ by rounding only
		assertEquals(earned("ea_amt_t").doubleValue(), sum(m).doubleValue(), 0.25);

		// Year and month go in as strings, the month without a leading zero.
		DayShouYiActivity days = start(DayShouYiActivity.class, new Intent().putExtra("EA_AMT", "1.23")
				.putExtra("year", String.valueOf(yesterday.getYear())).putExtra("month", String.valueOf(yesterday.getMonthValue())));
		// The header shows the EA_AMT extra as it was passed.
		assertEquals("1.23", text(days, R.id.day_shouyi_tv));
		final ListView d = (ListView) days.findViewById(R.id.day_shouyi_lv);
		waitUntil(() -> rows(d) > 0);
		// The day list ends with yesterday's row.
		assertTrue(rowText(d, rows(d) - 1).startsWith(yesterday.toString()));
		// Exact equality: the month row's amount equals the sum of its day rows.
		assertEquals(new BigDecimal(rowText(m, 0).split("\n")[1].replace("元", "")), sum(d));
	}
	@Test
	public void earningsOverviewShowsYesterdayAndLeadsToThePurchases() throws Exception {
		signIn(DEMO, DEMO_PWD);
		final SelectFirstDetailActivity overview = Robolectric.buildActivity(SelectFirstDetailActivity.class).setup().get();
		// The text ends with "/" once loaded; what comes before it is yesterday's earnings.
		waitUntil(() -> text(overview, R.id.textView2).endsWith("/"));
		String yesterday = text(overview, R.id.textView2).replace("/", "");
		// Compared with a tolerance of 0.02 for rounding.
		assertEquals(earned("ea_amt_yd").doubleValue(), Double.parseDouble(yesterday), 0.02);
		// rl_3 holds a single child view.
		assertEquals(1, ((ViewGroup) overview.findViewById(R.id.rl_3)).getChildCount());
		overview.findViewById(R.id.button1).performClick();
		next(overview, EarningDeatailActivity.class);
		// The three seeded purchases, the first 随心宝 with 2000.00 invested.
		ListView buys = list(row(overview, R.id.ernings_sum, BuyListActivity.class), R.id.buy_list, 3);
		assertTrue(rowText(buys, 0).startsWith("随心宝\n投资金额 2000.00元"));
	}

	/** The purchase of the product, opened from the purchase list. */
	static FifteenDayActivity purchase(String name) throws Exception {
		// Opens the purchase list with its "boolean" extra set to true.
		BuyListActivity buys = start(BuyListActivity.class, new Intent().putExtra("boolean", true));
		// Waits for one row per purchase in State.
		ListView l = list(buys, R.id.buy_list, demo().getJSONArray("buys").size());
		for (int i = 0; i < rows(l); i++) {
			// The first row whose first line is exactly the product name is opened.
			if (rowText(l, i).startsWith(name + "\n")) {
				click(l, i);
				return next(buys, FifteenDayActivity.class);
			}
		}
		// No row carries that name.
		throw new AssertionError(name);
	}

	@Test
	public void redeemAPurchaseThatMayBeQuit() throws Exception {
		signIn(DEMO, DEMO_PWD);
		// The purchase at index 0 is the 随心宝 opened below.
		JSONObject held = demo().getJSONArray("buys").getJSONObject(0);
		// Expected balance after quitting: balance plus principal plus total earnings, e.g.
		// 5000.00 + 2000.00 + 12.34 = 7012.34.
		BigDecimal back = new BigDecimal(balance()).add(new BigDecimal(held.getString("buy_amt"))).add(new BigDecimal(held.getString("ea_amt_t")));
		FifteenDayActivity fifteen = purchase("随心宝");
		assertEquals("2000.00元", text(fifteen, R.id.textView5));
		fifteen.findViewById(R.id.button2).performClick();
		toast("退出成功");
		assertTrue(fifteen.isFinishing());
		// The server marks the held purchase object itself with quit status "8".
		assertEquals("8", held.getString("quit_sta"));
		assertEquals(back.toString(), balance());
		MyAccountActivity account = start(MyAccountActivity.class, new Intent());
		// The account log now has two rows, the newest the redemption.
		assertTrue(rowText(list(account, R.id.xlistview_myaccount_money_log, 2), 0).contains("赎回随心宝"));
	}

	@Test
	public void aLockedPurchaseCanNeitherBeQuitNorAddedTo() throws Exception {
		signIn(DEMO, DEMO_PWD);
		String before = balance();
		// This purchase can't be quit: button2 gives a toast, button1 starts no screen, and the
		// balance is unchanged.
		FifteenDayActivity fifteen = purchase("季享90天");
		fifteen.findViewById(R.id.button2).performClick();
		assertEquals("你已赎回此债权！", ShadowToast.getTextOfLatestToast());
		fifteen.findViewById(R.id.button1).performClick();
		assertNull(shadowOf(fifteen).getNextStartedActivity());
		assertEquals(before, balance());
	}

	@Test
	public void buyMoreOfAHeldPurchase() throws Exception {
		signIn(DEMO, DEMO_PWD);
		BigDecimal before = new BigDecimal(balance());
		FifteenDayActivity fifteen = purchase("随心宝");
		fifteen.findViewById(R.id.button1).performClick();
		FifteenInvestActivity invest = next(fifteen, FifteenInvestActivity.class);
		assertEquals("随心宝", text(invest, R.id.fifteen_invest_title));
		// 50 is below the minimum of 100 and is refused.
		type(invest, R.id.fifteen_invest_amount, "50");
		invest.onSure(null);
		toast("起投金额为100元");
		type(invest, R.id.fifteen_invest_amount, "1000");
		invest.onSure(null);
		toast("投资成功");
		// Three seeded purchases plus the new one; the newest is first, with product code P004.
		assertEquals(4, demo().getJSONArray("buys").size());
		assertEquals("P004", demo().getJSONArray("buys").getJSONObject(0).getString("pro_code"));
		assertEquals(before.subtract(new BigDecimal(1000)).toString(), balance());
	}

	@Test
	public void creditorRightsOfAPurchaseAndTheirRepayments() throws Exception {
		signIn(DEMO, DEMO_PWD);
		// The purchase at index 1 carries the bonds listed below.
		JSONObject held = demo().getJSONArray("buys").getJSONObject(1);
		ZhaiQuanInfoActivity rights = start(ZhaiQuanInfoActivity.class, new Intent().putExtra("buy_id", held.getString("buy_id")));
		ListView l = list(rights, R.id.zhaiquan_list, held.getJSONArray("bonds").size());
		BigDecimal shares = BigDecimal.ZERO;
		// Each row's second space-separated token is an amount with 元; together they add up to the
		// purchase amount within 0.001.
		for (int i = 0; i < rows(l); i++) shares = shares.add(new BigDecimal(rowText(l, i).split(" ")[1].replace("元", "")));
		assertEquals(new BigDecimal(held.getString("buy_amt")).doubleValue(), shares.doubleValue(), 0.001);

		JSONObject loan = State.seed.getJSONArray("loans").getJSONObject(0);
		// The extras the single-right screen reads; BO_EA "0.1" must show as "10.0%".
		Intent extras = new Intent().putExtra("bo_code", loan.getString("BO_CODE")).putExtra("buy_id", held.getString("buy_id"))
				.putExtra("BO_PNAME", loan.getString("BO_PNAME")).putExtra("BO_AMT_T", loan.getString("BO_AMT_T")).putExtra("BO_EA", "0.1")
				.putExtra("BO_PERI", loan.getString("BO_PERI")).putExtra("BO_PERI_SU", "6").putExtra("BUY_AMT", "1000").putExtra("PRO_SDATE", loan.getString("PRO_SDATE"));
		ZhaiQuanInfoActivty1 right = start(ZhaiQuanInfoActivty1.class, extras);
		assertEquals("10.0%", text(right, R.id.li_tv));
		// One plan row per period of the loan.
		ListView plan = list(right, R.id.zhaiquan1_listview, loan.getIntValue("BO_PERI"));
		// The first repayment falls one month after the start date.
		assertTrue(rowText(plan, 0).contains(LocalDate.parse(loan.getString("PRO_SDATE")).plusMonths(1).toString()));
		right.findViewById(R.id.hetong_iv).performClick();
		Intent contract = shadowOf(right).getNextStartedActivity();
		// The contract is opened with TYPE 9 and the loan's code.
		assertEquals(9, contract.getIntExtra("TYPE", 0));
		assertEquals(loan.getString("BO_CODE"), contract.getStringExtra("bo_code"));
	}

	// ---- investments and integral ----

	@Test
	public void investmentsInProgressWithTheirPlanAndTheLoansBeingRepaid() throws Exception {
		InvestMoDetailActivity invest = row(detailTab(), R.id.detail_invest, InvestMoDetailActivity.class);
		final ListView invested = (ListView) invest.findViewById(R.id.invested_list);
		final ListView repaying = (ListView) invest.findViewById(R.id.repaying_listview);
		waitUntil(() -> rows(invested) > 0 && rows(repaying) > 0);
		int at = -1;
		// Keeps the last row whose first line is that loan's name; at stays -1 if there is none,
		// and rowText then fails.
		for (int i = 0; i < rows(invested); i++) if (rowText(invested, i).startsWith("经营周转2026018\n")) at = i;
		assertTrue(rowText(invested, at).contains("/12期"));
		click(invested, at);
		final InvestedInfoActivity info = next(invest, InvestedInfoActivity.class);
		// Twelve plan rows; the last returns the 10000.00 principal.
		ListView plan = list(info, R.id.invested_lv, 12);
		assertEquals("经营周转2026018", text(info, R.id.textView1));
		assertEquals("10000.00", text(info, R.id.yingshoubenjin));
		assertTrue(rowText(plan, 11).contains("本金 10000.00元"));
		// Every row of the repaying list shows a due date.
		for (int i = 0; i < rows(repaying); i++) assertTrue(rowText(repaying, i).contains("到期 "));
	}

	@Test
	public void integralFromThePurchases() throws Exception {
		final ScoreLogActivity score = row(detailTab(), R.id.detail_score, ScoreLogActivity.class);
		// 170 points both available and in total, with one log row per purchase, the first for
		// buying 随心宝.
		waitUntil(() -> text(score, R.id.tv_scorlog_ufIntegral).equals("170"));
		assertEquals("170", text(score, R.id.tv_scorlog_ufTalIntegral));
		ListView log = list(score, R.id.xlistview_detail_score_log, 3);
		assertTrue(rowText(log, 0).startsWith("投资\n20\n购买随心宝"));
	}

	@Test
	public void integralIsPagedAndRefreshedFromTheFirstPage() throws Exception {
		signIn(DEMO, DEMO_PWD);
		JSONArray buys = demo().getJSONArray("buys");
		for (int i = 0; i < 10; i++) {
			// Ten copies of the first purchase with distinct names make 13 purchases, hence 13
			// integral rows, each with a different text so that a repeated row would show up.
			JSONObject b = (JSONObject) buys.getJSONObject(0).clone();
			b.put("pro_name", "产品" + i);
			buys.add(b);
		}
		ScoreLogActivity score = start(ScoreLogActivity.class, new Intent());
		// The second round, after onRefresh, shows a refresh starts again from 10 rows instead of
		// appending.
		for (int round = 0; round < 2; round++) {
			loadMore(list(score, R.id.xlistview_detail_score_log, 10));
			ListView l = list(score, R.id.xlistview_detail_score_log, 13);
			Set<String> shown = new HashSet<>();
			for (int i = 0; i < 13; i++) shown.add(rowText(l, i));
			assertEquals(13, shown.size());
			assertEquals(View.GONE, more(l).getVisibility());
			score.onRefresh();
		}
	}

	static Fragment page(InvestMoDetailActivity invest, int i) {
		// Fragments added by a FragmentPagerAdapter are tagged "android:switcher:" plus the pager
		// id and the position.
		return invest.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpager_invest_detail + ":" + i);
	}

	/** Pulls the page's list to refresh and lays the list out (as a touch would) while the request is on its way. */
	static void refresh(Fragment page, final ListView l) {
		((com.tordefen.widget.XListView.IXListViewListener) page).onRefresh();
		// Widening the list by one pixel after 2 s forces a real layout pass while the answer may
		// still be on its way.
		new Handler(Looper.getMainLooper()).postDelayed(() -> l.layout(l.getLeft(), l.getTop(), l.getRight() + 1, l.getBottom()), 2000);
	}

	@Test
	public void investmentListsRefreshWhileShownAndStopLoadingWhenTheServerFails() throws Exception {
		signIn(DEMO, DEMO_PWD);
		InvestMoDetailActivity invest = start(InvestMoDetailActivity.class, new Intent());
		// Page 0 holds the invested list, page 1 the repaying one.
		assertTrue(page(invest, 0) instanceof InvestedFragment);
		assertTrue(page(invest, 1) instanceof RepayingFragment);
		final ListView invested = (ListView) invest.findViewById(R.id.invested_list);
		final ListView repaying = (ListView) invest.findViewById(R.id.repaying_listview);
		waitUntil(() -> rows(invested) > 0 && rows(repaying) > 0);
		final int shown = rows(repaying);
		// The first load is short, so the footer is hidden.
		assertEquals(View.GONE, more(invested).getVisibility());
		// the user has invested more meanwhile: a full page comes back, so more can be loaded
		JSONArray tenders = demo().getJSONArray("tenders");
		// Each round appends the original n tenders again, so the array grows to 11 times its size
		// and a page of 10 comes back full.
		for (int c = 0, n = tenders.size(); c < 10; c++) {
			for (int i = 0; i < n; i++) tenders.add(tenders.getJSONObject(i).clone());
		}
		ListView[] lists = {invested, repaying};
		// Refreshes each page and waits until its loading dialog closes.
		for (int i = 0; i < 2; i++) {
			refresh(page(invest, i), lists[i]);
			final Dialog loading = ShadowDialog.getLatestDialog();
			waitUntil(() -> !loading.isShowing());
		}
		// The invested list shows a full page of 10, while the repaying list keeps the count it
		// had.
		waitUntil(() -> rows(invested) == 10 && rows(repaying) == shown);
		assertEquals(View.VISIBLE, more(invested).getVisibility());
		// the server fails: the loading dialog goes, the failure is told
		demo().put("tenders", null);
		refresh(page(invest, 0), invested);
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil(() -> !loading.isShowing());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void investmentListsLoadMoreAfterAnEmptyFirstLoadAndOutliveTheirScreen() throws Exception {
		// Built before signIn; drainRequests lets its first loads, made with no session, finish
		// with empty lists.
		InvestMoDetailActivity invest = Robolectric.buildActivity(InvestMoDetailActivity.class).setup().get();
		drainRequests();
		signIn(DEMO, DEMO_PWD);
		final ListView invested = (ListView) invest.findViewById(R.id.invested_list);
		final ListView repaying = (ListView) invest.findViewById(R.id.repaying_listview);
		((InvestedFragment) page(invest, 0)).onLoadMore();
		((RepayingFragment) page(invest, 1)).onLoadMore();
		// After signIn, loading more on the empty lists fills them.
		waitUntil(() -> rows(invested) > 0 && rows(repaying) > 0);
		// the screen is left after a pull to refresh: before its answers come, then before it starts
		for (int wait : new int[] {2000, 0}) {
			final ActivityController<InvestMoDetailActivity> c = Robolectric.buildActivity(InvestMoDetailActivity.class).setup();
			drainRequests();
			((InvestedFragment) page(c.get(), 0)).onRefresh();
			((RepayingFragment) page(c.get(), 1)).onRefresh();
			new Handler(Looper.getMainLooper()).postDelayed(() -> c.destroy(), wait);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			drainRequests();
		}
	}

	// ---- bank cards ----

	@Test
	public void addACardThroughThePickersThenDeleteIt() throws Exception {
		final BankManageActivity cards = row(detailTab(), R.id.detail_bank_card, BankManageActivity.class);
		// The demo user starts with one card.
		assertTrue(rowText(list(cards, R.id.list_bank_manage, 1), 0).startsWith("中国工商银行\n"));
		cards.onJoinBank(null);
		BankAddActivity add = next(cards, BankAddActivity.class);
		// This number is already among the user's cards, so the first add is refused.
		type(add, R.id.bank_add_bk_account, "6222020200112345678");
		add.onBankSelect(null);
		pick(add, next(add, SelectBankActivity.class), R.id.listveiw_select_bank, 15, 6);
		add.onPlaceSelect(null);
		SelectPlaceActivity place = next(add, SelectPlaceActivity.class);
		// Province row 2 leaves three cities.
		click(list(place, R.id.listView_select_place_province, 5), 2);
		pick(add, place, R.id.listView_select_place_city, 3, 0);
		add.onBranch(null);
		BankBranchActivity branch = next(add, BankBranchActivity.class);
		// Four branches before the search filters them down to one.
		list(branch, R.id.bank_card_branch, 4);
		((android.widget.SearchView) branch.findViewById(R.id.sv_branch)).setQuery("城东", false);
		pick(add, branch, R.id.bank_card_branch, 1, 0);
		assertEquals("中国农业银行广州城东支行", text(add, R.id.bank_add_branch_name));
		add.onAddBank(null);
		toast("该银行卡已添加");
		// A new number is accepted and stored as the second card with the chosen province and
		// branch.
		type(add, R.id.bank_add_bk_account, "6228480012345678901");
		add.onAddBank(null);
		toast("添加成功");
		JSONObject card = demo().getJSONArray("cards").getJSONObject(1);
		assertEquals("广东省", card.getString("PROVINCE"));
		assertEquals("中国农业银行广州城东支行", card.getString("BRANCH"));

		BankManageActivity again = start(BankManageActivity.class, new Intent());
		ListView l = list(again, R.id.list_bank_manage, 2);
		again.onJoinBank(null);
		// With two cards the screen refuses to add another and opens nothing.
		assertEquals("最多添加2张银行卡", ShadowToast.getTextOfLatestToast());
		// Row 1 is the card just added.
		click(l, 1);
		BankUpdateActivity update = next(again, BankUpdateActivity.class);
		assertEquals("中国农业银行", text(update, R.id.bank_update_title));
		type(update, R.id.bank_update_auth_code, "1");
		update.onDelete(null);
		toast("删除成功");
		// Deleting the added card leaves the seeded one.
		assertEquals(1, demo().getJSONArray("cards").size());
	}

	@Test
	public void changeACardWithTheSmsCodeButNotDeleteABoundOne() throws Exception {
		signIn(DEMO, DEMO_PWD);
		BankManageActivity cards = start(BankManageActivity.class, new Intent());
		click(list(cards, R.id.list_bank_manage, 1), 0);
		BankUpdateActivity update = next(cards, BankUpdateActivity.class);
		assertEquals("北京市-北京市", text(update, R.id.bank_update_place_name));
		// Asks for an SMS code; the server keeps it in State.codes under the user's phone.
		update.onAccessCode(null);
		toast("验证码已发送");
		update.onBranch(null);
		// Picks branch row 3 of 4.
		pick(update, next(update, BankBranchActivity.class), R.id.bank_card_branch, 4, 3);
		type(update, R.id.bank_update_auth_code, "x");
		update.onUpdate(null);
		toast("验证码错误");
		// The code the server issued passes.
		type(update, R.id.bank_update_auth_code, State.codes.get(DEMO));
		update.onUpdate(null);
		toast("修改成功");
		JSONObject card = demo().getJSONArray("cards").getJSONObject(0);
		assertEquals("中国工商银行北京高新区支行", card.getString("BRANCH"));
		// A successful change removes the code from State.codes.
		assertNull(State.codes.get(DEMO));
		update.onDelete(null);
		// The bound card can't be deleted and stays.
		toast("已绑定的银行卡不能删除，请申请解绑");
		assertEquals(1, demo().getJSONArray("cards").size());
	}
}
