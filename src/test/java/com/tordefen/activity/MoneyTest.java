/*
 * Robolectric tests that drive the money screens reached from the user tab: recharge, first
 * recharge, withdraw with or without a card, the card-choice popups, the histories and the
 * fallback to verification. Each test first edits the demo user's JSON held by server.State (a
 * card's SIGN, the balance ASS_E, the card list, pay_pwd). It then clicks through the screens and
 * checks toasts, view texts and the orders and cashes recorded in that JSON. Screens are opened by
 * a click and then built from the started intent by next(). Server replies arrive asynchronously,
 * so waitUntil polls before each check that depends on them. Private fields such as mWindow, list
 * and allBank are read by reflection.
 */
package com.tordefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordefen.activity.ui.main.MainTabActivity;
import com.tordefen.activity.ui.user.UserActivity;
import com.tordefen.activity.ui.user.cash.CashHistoryActivity;
import com.tordefen.activity.ui.user.cash.CashNextStepActivity;
import com.tordefen.activity.ui.user.cash.UserCashActivity;
import com.tordefen.activity.ui.user.cash.UserUnboundCashActivity;
import com.tordefen.activity.ui.user.recharge.ChooseCardActivity;
import com.tordefen.activity.ui.user.recharge.UserFirstRechargeActivity;
import com.tordefen.activity.ui.user.setting.FindPayPwdActivity;
import com.tordefen.activity.ui.user.setting.MyCardAddActivity;
import com.tordefen.activity.ui.user.setting.MyCardAddFistActivity;
import com.tordefen.activity.ui.user.setting.VerifyMainActivity;
import com.tordefen.activity.ui.user.recharge.RechargeHistoryActivity;
import com.tordefen.activity.ui.user.recharge.UserRechargeActivity;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import server.PlatformServer;
import server.State;

/** Recharge (left unpaid by the payment stand-in), withdraw and their histories, through the user tab. */
public class MoneyTest extends AppTest {

	/** Signs the demo user in and opens the user tab. */
	static UserActivity userTab() throws Exception {
		signIn(DEMO, DEMO_PWD);
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// startTab picks the tab named "tab_user"; the cast holds only because UserActivity is
		// passed as its expected type.
		return (UserActivity) startTab(tabs, "tab_user", UserActivity.class);
	}

	/** Clicks the view and builds the screen it starts. */
	static <T extends Activity> T open(Activity from, int id, Class<T> type) throws Exception {
		// The click only starts the screen; next(from, type) builds it, so the opened screen
		// exists only once this method returns.
		from.findViewById(id).performClick();
		return next(from, type);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		// Throws ClassCastException when the id is not a TextView, which makes a wrong id fail the
		// test loudly.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a toast with the text. */
	static void toast(final String text) throws Exception {
		// Toasts follow server replies, so the latest toast is polled rather than read once; an
		// earlier toast with other text keeps the wait going.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static Object field(Object o, String name) throws Exception {
		// Walks from the runtime class up through every superclass, so fields declared in a
		// screen's base class are found too. The first class declaring the name wins, and the
		// exception is thrown only after Object has been passed.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// 父类中再找
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The list in the screen's open popup (its mWindow), once it holds rows. */
	static ListView popupList(Activity a) throws Exception {
		// mWindow must already hold the popup, so the item that opens it is clicked before this is
		// called.
		final ListView list = (ListView) ((PopupWindow) field(a, "mWindow")).getContentView().findViewById(R.id.list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Comparing with the header count keeps a popup showing only its header from
				// counting as loaded: one header and no banks gives 1 > 1, false, so the wait goes
				// on.
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		return list;
	}

	/**
	 * Tests edit the object returned here before opening a screen and read it afterwards to see
	 * what the server recorded.
	 */
	static JSONObject demo() {
		return State.user(DEMO);
	}

	static ListView listed(final Activity a, final int rows) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for exactly this many rows; a list that settles on any other count never
				// ends the wait.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
		return list;
	}

	@Test
	public void rechargeWithTheBoundCardIsLeftUnpaidAndListed() throws Exception {
		UserRechargeActivity recharge = open(userTab(), R.id.rechange, UserRechargeActivity.class);
		// The bound card appears as bank name plus the last four digits of its number.
		assertEquals("中国工商银行(5678)", text(recharge, R.id.bank_name));
		String balance = demo().getString("ASS_E");
		type(recharge, R.id.count_edit, "500");
		assertEquals("充值后余额：", text(recharge, R.id.textView_yue));
		// Adding to the balance's own BigDecimal keeps its scale: a balance of "1000.00" plus 500
		// gives "1500.00".
		assertEquals(new BigDecimal(balance).add(new BigDecimal(500)).toString(), text(recharge, R.id.textView_yueNum));
		recharge.findViewById(R.id.next_btn).performClick();
		toast("支付取消，用户行为");
		// The payment ends in a cancel, so the balance is unchanged, yet an unpaid order of 500.00
		// is recorded.
		assertEquals(balance, demo().getString("ASS_E"));
		JSONObject order = demo().getJSONArray("orders").getJSONObject(0);
		assertEquals("500.00", order.getString("MONEY"));
		// 交给连连支付的订单 (支付替身记下的)：卡号、解密后的姓名和订单号
		JSONObject paid = JSON.parseObject(ShadowLog.getLogsForTag("MobileSecurePayer").get(0).msg.replaceFirst("^[^{]*", ""));
		assertEquals("6222020200112345678", paid.getString("cardNo"));
		// 程序自己的日志不带卡号、姓名和订单号
		assertEquals("***************5678", ShadowLog.getLogsForTag("当前充值银行卡").get(0).msg);
		// Every message under the app's tag is checked for the last four digits, the holder's name
		// and the order id.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tordefen")) {
			assertFalse(item.msg, item.msg.contains("5678") || item.msg.contains("张三") || item.msg.contains(order.getString("ORDER_ID")));
		}
		assertEquals("张三", paid.getString("userName"));
		assertEquals(order.getString("ORDER_ID"), paid.getString("noOrder"));
		// The amount passed to payment is "500", while the stored order says "500.00".
		assertEquals("500", paid.getString("moneyOrder"));
		// The title's right view opens the recharge history, which must list the new order as
		// unpaid.
		RechargeHistoryActivity history = open(recharge, R.id.title_right_view, RechargeHistoryActivity.class);
		ListView list = listed(history, 1);
		String row = texts(list.getAdapter().getView(0, null, list));
		assertTrue(row, row.contains("500.00元") && row.contains("待支付"));
	}

	@Test
	public void withdrawLowersTheBalanceAndIsListed() throws Exception {
		UserCashActivity cash = cashScreen();
		String balance = demo().getString("ASS_E");
		// Password DEMO_PAY succeeds, so the screen goes on to the cash history, built by next()
		// below.
		Dialog pay = withdraw(cash, "1000", DEMO_PAY);
		assertEquals("确认提现", ((TextView) pay.findViewById(R.id.positiveButton)).getText().toString());
		CashHistoryActivity history = next(cash, CashHistoryActivity.class);
		assertEquals(new BigDecimal(balance).subtract(new BigDecimal(1000)).toString(), demo().getString("ASS_E"));
		ListView list = listed(history, 1);
		String row = texts(list.getAdapter().getView(0, null, list));
		// The history masks the card to its first four and last four digits.
		assertTrue(row, row.contains("1000.00") && row.contains("6222****5678") && row.contains("提现成功"));
		assertFalse(pay.isShowing());
	}

	/** Clicks the row at the position (headers counted) of the list. */
	static void pick(ListView list, int position) {
		// The position is passed both as position and as id, and it counts header rows: with one
		// header, 1 + 2 is the third bank row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Clicks the shown view under root whose text is the given one. */
	static void clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			// Every child is searched, so each TextView with the text is clicked, not only the
			// first one found.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
		}
	}

	static UserCashActivity cashScreen() throws Exception {
		final UserCashActivity cash = open(userTab(), R.id.cash, UserCashActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Waits for the private card list to fill, so amounts are typed only after the
				// screen knows its card.
				return !((List<?>) field(cash, "list")).isEmpty();
			}
		});
		return cash;
	}

	/** Enters the amount, presses next and gives the pay password in the dialog that opens. */
	static Dialog withdraw(UserCashActivity cash, String amount, String pwd) {
		type(cash, R.id.count_edit, amount);
		cash.findViewById(R.id.next_btn).performClick();
		// The dialog is taken to be the pay dialog opened by next_btn; if the screen refused the
		// amount with a toast, this would be an older dialog.
		Dialog pay = ShadowDialog.getLatestDialog();
		((EditText) pay.findViewById(R.id.pwd_edit)).setText(pwd);
		pay.findViewById(R.id.positiveButton).performClick();
		return pay;
	}

	@Test
	public void rechargeToAnotherBankHasTheCardCheckedByTheServer() throws Exception {
		// With SIGN set to "N" the recharge screen loads other banks and lets the user pick one.
		demo().getJSONArray("cards").getJSONObject(0).put("SIGN", "N");
		UserRechargeActivity recharge = open(userTab(), R.id.rechange, UserRechargeActivity.class);
		assertEquals(1, recharge.getIntent().getIntExtra("recharge_type", 0));
		// 页面的银行卡列表到了再点 (如人所见)
		final UserRechargeActivity shown = recharge;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// allBank stays null until the bank list arrives, and clicking bank_item before
				// that would open no filled popup.
				return field(shown, "allBank") != null;
			}
		});
		recharge.findViewById(R.id.bank_item).performClick();
		ListView list = popupList(recharge);
		// The single header row holds the user's own card, so bank rows start at position 1.
		assertEquals(1, list.getHeaderViewsCount());
		pick(list, 1 + 2);
		assertEquals("中国建设银行", text(recharge, R.id.bank_name));
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.card_no_item).getVisibility());
		type(recharge, R.id.count_edit, "300");
		type(recharge, R.id.card_edit, "1234");
		recharge.findViewById(R.id.next_btn).performClick();
		// A four-digit card number is rejected before any order is placed, so the order list stays
		// empty.
		toast("请输入正确的银行卡号");
		assertEquals(0, demo().getJSONArray("orders").size());
		// 选回自己的卡：不再校验卡号，直接下单
		recharge.findViewById(R.id.bank_item).performClick();
		// The header's my_card view selects the own card again, which hides card_no_item and drops
		// the card number check.
		popupList(recharge).getAdapter().getView(0, null, list).findViewById(R.id.my_card).performClick();
		assertEquals("中国工商银行(5678)", text(recharge, R.id.bank_name));
		assertEquals(View.GONE, recharge.findViewById(R.id.card_no_item).getVisibility());
		recharge.findViewById(R.id.next_btn).performClick();
		toast("支付取消，用户行为");
		assertEquals("300.00", demo().getJSONArray("orders").getJSONObject(0).getString("MONEY"));
	}

	@Test
	public void firstRechargeNeedsABankAndA15To19DigitCard() throws Exception {
		demo().getJSONArray("cards").clear();
		// With no cards at all, the recharge button opens the first-recharge screen instead.
		UserFirstRechargeActivity first = open(userTab(), R.id.rechange, UserFirstRechargeActivity.class);
		String balance = demo().getString("ASS_E");
		View next = first.findViewById(R.id.next_btn);
		type(first, R.id.count_edit, "300");
		type(first, R.id.card_edit, "62170000100012");
		// Amount and card number alone are not enough: next stays unclickable until a bank is
		// chosen.
		assertFalse(next.isClickable());
		first.findViewById(R.id.choose_card).performClick();
		// This popup has no own-card header, so position 2 is itself 中国建设银行.
		pick(popupList(first), 2);
		assertEquals("中国建设银行", text(first, R.id.bank_name));
		assertTrue(next.isClickable());
		next.performClick();
		// The 14-digit number is refused on the click; the 19-digit one below is accepted and
		// leads to payment.
		assertEquals("银行卡输入有误，请重新输入！", ShadowToast.getTextOfLatestToast());
		type(first, R.id.card_edit, "6217000010001234567");
		next.performClick();
		toast("支付取消，用户行为");
		assertEquals(1, demo().getJSONArray("orders").size());
		assertEquals(balance, demo().getString("ASS_E"));
	}

	@Test
	public void withdrawIsRefusedForAWrongPayPassword() throws Exception {
		UserCashActivity cash = cashScreen();
		String balance = demo().getString("ASS_E");
		Dialog pay = withdraw(cash, "1000", "654321");
		toast("支付密码错误");
		// A wrong password keeps the dialog open and leaves both the balance and the cash records
		// unchanged.
		assertTrue(pay.isShowing());
		assertEquals(balance, demo().getString("ASS_E"));
		assertTrue(demo().getJSONArray("cashes").isEmpty());
	}

	@Test
	public void withdrawAmountsAreCheckedByTheScreenAndTheServer() throws Exception {
		UserCashActivity cash = cashScreen();
		String balance = demo().getString("ASS_E");
		Dialog before = ShadowDialog.getLatestDialog();
		// Balance plus one, e.g. "1000.00" becomes "1001.00", is refused by the screen itself.
		type(cash, R.id.count_edit, new BigDecimal(balance).add(BigDecimal.ONE).toString());
		cash.findViewById(R.id.next_btn).performClick();
		assertEquals("提现金额不能大于可用金额", ShadowToast.getTextOfLatestToast());
		type(cash, R.id.count_edit, "99.99");
		cash.findViewById(R.id.next_btn).performClick();
		assertEquals("提现金额不能小于100", ShadowToast.getTextOfLatestToast());
		// Neither refusal opened a dialog, so the latest dialog is still the one seen before.
		assertSame(before, ShadowDialog.getLatestDialog());
		// 打开界面后余额已变少：界面放行，服务器拒绝
		demo().put("ASS_E", "150.00");
		withdraw(cash, "200", DEMO_PAY);
		// The screen still holds the balance it loaded and lets 200 through; the server refuses it
		// with its own wording, "可用余额" rather than "可用金额".
		toast("提现金额不能大于可用余额");
		assertEquals("150.00", demo().getString("ASS_E"));
	}

	@Test
	public void withdrawToACardWithoutBranchAsksToCompleteIt() throws Exception {
		// With SIGN "NK", next opens the card edit screen instead of the pay dialog.
		demo().getJSONArray("cards").getJSONObject(0).put("SIGN", "NK");
		UserCashActivity cash = cashScreen();
		type(cash, R.id.count_edit, "100");
		cash.findViewById(R.id.next_btn).performClick();
		MyCardAddActivity edit = next(cash, MyCardAddActivity.class);
		assertEquals("**** **** **** 5678", text(edit, R.id.card_number));
	}

	@Test
	public void withdrawWithoutACardChecksTheAmountThenAddsOne() throws Exception {
		demo().getJSONArray("cards").clear();
		// Without cards the withdraw button opens the unbound-card screen.
		UserUnboundCashActivity cash = open(userTab(), R.id.cash, UserUnboundCashActivity.class);
		type(cash, R.id.count_edit, "50");
		cash.findViewById(R.id.next_btn).performClick();
		// The minimum of 100 is still checked here before a card is added.
		assertEquals("提现金额不能小于100", ShadowToast.getTextOfLatestToast());
		type(cash, R.id.count_edit, "100");
		MyCardAddFistActivity add = open(cash, R.id.next_btn, MyCardAddFistActivity.class);
		// The card-add screen shows the holder's name masked to its last character.
		assertEquals("*三", text(add, R.id.user_name));
	}

	@Test
	public void withdrawToAnUnboundCardOffersOtherBanksUntilTwoCards() throws Exception {
		demo().getJSONArray("cards").getJSONObject(0).put("SIGN", "N");
		final UserCashActivity cash = cashScreen();
		cash.findViewById(R.id.bank_item).performClick();
		// 点头部的"使用新的银行卡"：什么也不选
		pick(popupList(cash), 0);
		// Picking the header starts no screen.
		assertEquals(null, shadowOf(cash).getNextStartedActivity());
		pick(popupList(cash), 1 + 2);
		// A bank row starts the card-add flow with the bank's name in the "bankname" extra.
		assertEquals("中国建设银行", shadowOf(cash).getNextStartedActivity().getStringExtra("bankname"));
		JSONObject first = demo().getJSONArray("cards").getJSONObject(0);
		// A second card with its own ID and account is added to the user's card list.
		demo().getJSONArray("cards").add(((JSONObject) first.clone()).fluentPut("ID", "C2").fluentPut("ACCOUNT", "6222020200187654321"));
		cash.findViewById(R.id.bank_item).performClick();
		final ListView list = (ListView) ((PopupWindow) field(cash, "mWindow")).getContentView().findViewById(R.id.list_view);
		// Only the adapter is awaited here, since the row count itself is asserted next.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		// With two cards no bank rows are offered; the single row lists both cards and
		// mCardLimitView is shown.
		assertEquals(View.VISIBLE, ((View) field(cash, "mCardLimitView")).getVisibility());
		String own = texts(list.getAdapter().getView(0, null, list));
		assertTrue(own, own.contains("(5678)") && own.contains("(4321)"));
	}

	/** Adds a card in the one-screen withdraw (200 to 中国建设银行), up to its pay password dialog. */
	static CashNextStepActivity addedInOneScreen() throws Exception {
		demo().getJSONArray("cards").clear();
		// Signing in again follows the card list being cleared.
		signIn(DEMO, DEMO_PWD);
		// 程序中没有界面打开它：按它读的 extra 启动
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CashNextStepActivity.class).putExtra("card_name", "中国建设银行").putExtra("money", "200");
		CashNextStepActivity step = Robolectric.buildActivity(CashNextStepActivity.class, in).setup().get();
		type(step, R.id.card_number, "6217000010001234567");
		CardTest.place(step, -1, "江苏省", "南京市");
		step.findViewById(R.id.next_btn).performClick();
		// After the card is added the pay dialog opens, which callers then read as the latest
		// dialog.
		toast("添加成功");
		return step;
	}

	@Test
	public void aCardIsAddedAndWithdrawnToInOneScreen() throws Exception {
		CashNextStepActivity step = addedInOneScreen();
		String balance = demo().getString("ASS_E");
		Dialog pay = ShadowDialog.getLatestDialog();
		// Confirm stays unclickable until a password is typed.
		assertFalse(pay.findViewById(R.id.positiveButton).isClickable());
		((EditText) pay.findViewById(R.id.pwd_edit)).setText(DEMO_PAY);
		assertTrue(pay.findViewById(R.id.positiveButton).isClickable());
		pay.findViewById(R.id.positiveButton).performClick();
		next(step, CashHistoryActivity.class);
		assertEquals(new BigDecimal(balance).subtract(new BigDecimal(200)).toString(), demo().getString("ASS_E"));
		// The cash record keeps the new card masked to its first and last four digits.
		assertEquals("6217****4567", demo().getJSONArray("cashes").getJSONObject(0).getString("ACCOUNT"));
	}

	@Test
	public void theOneScreenWithdrawFindsAForgottenPayPasswordAndShowsNoHalfPlace() throws Exception {
		CashNextStepActivity step = addedInOneScreen();
		Dialog pay = ShadowDialog.getLatestDialog();
		((EditText) pay.findViewById(R.id.pwd_edit)).setText("654");
		pay.findViewById(R.id.find_pay_pwd).performClick();
		next(step, FindPayPwdActivity.class);
		assertFalse(pay.isShowing());
		// The typed password must not come back as a toast.
		assertFalse("654".equals(ShadowToast.getTextOfLatestToast()));
		// 回来后只改了省份：不再显示原地址
		CardTest.provinceOnly(step, "浙江省");
	}

	/** Taps withdraw on the user tab and waits for the screen it starts, which is built by next(). */
	static UserActivity tappedCash() throws Exception {
		final UserActivity user = userTab();
		user.findViewById(R.id.cash).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the intent in place, so the caller can change the
				// server's data before next() builds the screen.
				return shadowOf(user).peekNextStartedActivity() != null;
			}
		});
		return user;
	}

	@Test
	public void theWithdrawDialogWaitsForAPasswordAlsoForACardNotListed() throws Exception {
		UserActivity user = tappedCash();
		// 页面显示的卡 (尾号 5678) 不在随后取到的列表里
		JSONObject card = demo().getJSONArray("cards").getJSONObject(0);
		// All three keys take the new account, so the card fetched later differs from the one
		// shown, ending in 5678.
		for (String key : new String[] {"ACCOUNT", "account", "M_ACCOUNT"}) card.put(key, "6222020200187654321");
		UserCashActivity cash = next(user, UserCashActivity.class);
		type(cash, R.id.count_edit, "1000");
		cash.findViewById(R.id.next_btn).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(pay.isShowing());
		View confirm = pay.findViewById(R.id.positiveButton);
		// Confirm follows the password field: clickable while it holds text, not when emptied
		// again.
		assertFalse(confirm.isClickable());
		EditText pwd = (EditText) pay.findViewById(R.id.pwd_edit);
		pwd.setText(DEMO_PAY);
		assertTrue(confirm.isClickable());
		pwd.setText("");
		assertFalse(confirm.isClickable());
	}

	@Test
	public void aRefusedCardListLeavesTheCashScreenShown() throws Exception {
		UserActivity user = tappedCash();
		// 服务器不再认得这个用户：银行卡列表答 success false
		JSONObject me = State.users.remove(DEMO);
		UserCashActivity cash = next(user, UserCashActivity.class);
		final int[] quiet = {0};
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count resets whenever a request is active, so the wait ends only after six
				// polls in a row with no active request.
				quiet[0] = PlatformServer.active() == 0 ? quiet[0] + 1 : 0;
				return quiet[0] > 5;
			}
		});
		// The refusal leaves the balance shown from the user tab, and the screen stays open.
		assertEquals(me.getString("ASS_E"), text(cash, R.id.count_view));
		assertFalse(cash.isFinishing());
	}

	@Test
	public void theChooseCardScreenHasItsTitleAndGoesBack() throws Exception {
		// Built with no extras, the screen still shows its title.
		ChooseCardActivity choose = Robolectric.buildActivity(ChooseCardActivity.class).setup().get();
		assertEquals("选择银行卡", text(choose, R.id.title_middle_view));
		// The view id is used as it stands; clicking it finishes the screen.
		choose.findViewById(R.id.tile_left_view).performClick();
		assertTrue(choose.isFinishing());
	}

	@Test
	public void rechargeBanksArePickedAsListedAndOwnCardsOfferedAfterAnyBank() throws Exception {
		JSONObject card = demo().getJSONArray("cards").getJSONObject(0);
		// With SIGN "YK" there is no other usable card, so the popup gets no header row.
		card.put("SIGN", "YK");
		final UserRechargeActivity recharge = open(userTab(), R.id.rechange, UserRechargeActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(recharge, "allBank") != null;
			}
		});
		// 没有别的可用卡：列表没有头部
		recharge.findViewById(R.id.bank_item).performClick();
		ListView list = popupList(recharge);
		assertEquals(0, list.getHeaderViewsCount());
		// Without a header, position 11 is 招商银行.
		pick(list, 11);
		assertEquals("招商银行", text(recharge, R.id.bank_name));
		// 名字只有四个字的银行之后再打开：自己的卡列在上面
		card.put("SIGN", "N");
		recharge.findViewById(R.id.bank_item).performClick();
		list = popupList(recharge);
		// After SIGN changes to "N" the reopened popup has the own-card header again.
		assertEquals(1, list.getHeaderViewsCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.my_card).performClick();
		assertEquals("中国工商银行(5678)", text(recharge, R.id.bank_name));
	}

	@Test
	public void rechargeWithTheShownCardBoundWithoutBranchPaysWithIt() throws Exception {
		demo().getJSONArray("cards").getJSONObject(0).put("SIGN", "YK");
		final UserRechargeActivity recharge = open(userTab(), R.id.rechange, UserRechargeActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(recharge, "allBank") != null;
			}
		});
		type(recharge, R.id.count_edit, "300");
		recharge.findViewById(R.id.next_btn).performClick();
		toast("支付取消，用户行为");
		JSONObject paid = JSON.parseObject(ShadowLog.getLogsForTag("MobileSecurePayer").get(0).msg.replaceFirst("^[^{]*", ""));
		// A "YK" card shown on the screen is paid with directly, using its full number.
		assertEquals("6222020200112345678", paid.getString("cardNo"));
	}

	@Test
	public void withoutAPayPasswordRechargeAndWithdrawGoToVerification() throws Exception {
		// An empty pay password sends both recharge and withdraw to verification.
		demo().put("pay_pwd", "");
		UserActivity user = userTab();
		open(user, R.id.rechange, VerifyMainActivity.class);
		// The same user screen is reused; next() in the first open has already built the earlier
		// screen, so this click's screen is the one checked.
		open(user, R.id.cash, VerifyMainActivity.class);
	}
}
