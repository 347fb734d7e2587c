/*
 * Drives the settings, real-name, pay and login password, phone change, first-recharge completion,
 * More tab and WeChat entry screens under Robolectric against the server data held in State. Most
 * tests sign in through userTab, open settings from the User tab's title, type and click, then
 * poll with waitUntil for a toast, a started screen or a change in State. Verification codes are
 * read from State.codes, so a test can type the real code or a surely different one. noCodeSent
 * and the looper's idleFor step through the countdowns that gate resends. withdraw checks a
 * changed pay password against a real withdrawal.
 */
package com.tordefen.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.ui.main.MainTabActivity;
import com.tordefen.activity.ui.more.MoreActivity;
import com.tordefen.activity.ui.other.lock.SetPasswordActivity;
import com.tordefen.activity.ui.user.UserActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.ui.user.cash.CashHistoryActivity;
import com.tordefen.activity.ui.user.cash.UserCashActivity;
import com.tordefen.activity.ui.user.recharge.UserFirstRechargeActivity;
import com.tordefen.activity.ui.user.setting.AuthenticationStep1Activity;
import com.tordefen.activity.ui.user.setting.AuthenticationSuccessActivity;
import com.tordefen.activity.ui.user.setting.ChangePhoneNum1Activity;
import com.tordefen.activity.ui.user.setting.ChangePhoneNum3Activity;
import com.tordefen.activity.ui.user.setting.ChangePhonenum2Activity;
import com.tordefen.activity.ui.user.setting.FindPayPwdActivity;
import com.tordefen.activity.ui.user.setting.FindPayPwdNextActivity;
import com.tordefen.activity.ui.user.setting.ModifyPwdActivity;
import com.tordefen.activity.ui.user.setting.PayPwdResetActivity;
import com.tordefen.activity.ui.user.setting.PayPwdSetActivity;
import com.tordefen.activity.ui.user.setting.SettingMainActivity;
import com.tordefen.activity.ui.user.setting.VerifyMainActivity;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity.wxapi.WXEntryActivity;
import com.tordefen.activity_more.AppHelpActvity;
import com.tordefen.activity_more.ContactWeActivity;
import com.tordefen.activity_more.SureSafeActivity;
import com.tordefen.widget.SwitchButton;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import server.State;

/** Settings, real name, pay and login passwords, phone change, the completion screen and the More tab. */
public class SettingsTest extends AppTest {

	/**
	 * A second phone number, used for a new user and for a number that is already registered.
	 */
	static final String NEW = "13900000001";

	/** A registered user without real name, pay password or card. */
	static void newUser() {
		// Stores the MD5 of DEMO_PWD, so the new user signs in with the same password as DEMO.
		State.newUser(NEW, MD5Utils.MD5(DEMO_PWD), "");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with the text. */
	static void toastShows(final String text) throws Exception {
		waitUntil(() -> text.equals(toast()));
	}

	/** Clicks the text shown in the latest dialog (the action sheets). */
	static void choose(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(text, clickText(d.getWindow().getDecorView(), text));
	}

	private static boolean clickText(View v, String text) {
		// Depth-first search. A matching TextView returns whatever performClick returns, so if the
		// first match has no click listener the search goes on to its siblings.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	static android.content.SharedPreferences gesture() {
		// The gesture pattern is kept in this preferences file under the key password.
		return RuntimeEnvironment.getApplication().getSharedPreferences("LocusPassWordView", Context.MODE_PRIVATE);
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses, so
		// inherited fields cannot be read this way.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static String masked(String phone) {
		// Keeps the first three digits and everything from index 7. For an 11-digit number that
		// leaves the last four, for example 13900000001 becomes 139****0001.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** Runs the main looper for a second (a code would have been sent) and checks that none was. */
	static void noCodeSent() throws Exception {
		// Twenty rounds of 50 ms of looper time and 50 ms of sleep give about one second of both,
		// enough for a send to reach State.codes if it had been started.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertFalse(State.codes.containsKey(DEMO));
	}

	/** Signs in, skips the gesture, opens the User tab and waits for its assets. */
	static UserActivity userTab(String phone, String pwd) throws Exception {
		Activity gesture = signIn(phone, pwd);
		// The gesture setup that follows sign-in is cancelled, which leads on to the tab host.
		click(gesture, R.id.cancel);
		MainTabActivity tabs = next(gesture, MainTabActivity.class);
		final UserActivity user = (UserActivity) startTab(tabs, "tab_user", UserActivity.class);
		// The masked phone shows only once the User tab's assets have loaded.
		waitUntil(() -> masked(phone).equals(text(user, R.id.phone)));
		return user;
	}

	/** The settings screen, opened from the User tab's title, with its values loaded. */
	static SettingMainActivity settings(UserActivity user) throws Exception {
		click(user, R.id.title);
		final SettingMainActivity s = next(user, SettingMainActivity.class);
		// The phone row is masked only after settings have loaded.
		waitUntil(() -> text(s, R.id.phone_view).contains("****"));
		return s;
	}

	/** Withdraws 100 from the User tab with the pay password; returns the toast, or "ok" when the cash history opened. */
	static String withdraw(UserActivity user, String pay) throws Exception {
		click(user, R.id.cash);
		final UserCashActivity cash = next(user, UserCashActivity.class);
		// The cash screen's private list is read by reflection, and the amount is typed only once
		// it has entries.
		waitUntil(() -> !((List<?>) field(cash, "list")).isEmpty());
		type(cash, R.id.count_edit, "100");
		click(cash, R.id.next_btn);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.pwd_edit)).setText(pay);
		// Resetting the toast means the result below comes from this withdrawal alone.
		ShadowToast.reset();
		d.findViewById(R.id.positiveButton).performClick();
		final Intent[] started = new Intent[1];
		// Ends on whichever comes first, a toast or a started screen. The array lets the lambda
		// keep the intent it found.
		waitUntil(() -> toast() != null || (started[0] = shadowOf(cash).getNextStartedActivity()) != null);
		if (started[0] == null) return toast();
		assertEquals(CashHistoryActivity.class.getName(), started[0].getComponent().getClassName());
		return "ok";
	}

	// ---- settings ----

	@Test
	public void settingsShowTheRealNameCardPhoneAndPayPassword() throws Exception {
		SettingMainActivity s = settings(userTab(DEMO, DEMO_PWD));
		waitUntil(() -> text(s, R.id.card_view).startsWith("**** "));
		// The real name and card appear masked, with only the last character and the last four
		// digits shown.
		assertEquals("*三", text(s, R.id.real_name_view));
		assertEquals("**** **** **** 5678", text(s, R.id.card_view));
		// the card list's log line carries no card data
		List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("银行卡列表");
		assertFalse(logged.isEmpty());
		// Every log line under this tag must leave out the full card number.
		for (ShadowLog.LogItem l : logged) assertFalse(l.msg, l.msg.contains("6222020200112345678"));
		assertEquals(masked(DEMO), text(s, R.id.phone_view));
		assertEquals("修改", text(s, R.id.pwd_status));
		click(s, R.id.authentication_item);
		AuthenticationSuccessActivity done = next(s, AuthenticationSuccessActivity.class);
		assertEquals("*三", text(done, R.id.real_name_view));
		assertEquals("110101199001011237", text(done, R.id.ic_card));
	}

	@Test
	public void theCardSummaryCountsTheCardsUntilOneIsBound() throws Exception {
		// With the only card marked N, the summary shows a count instead of a masked number.
		State.user(DEMO).getJSONArray("cards").getJSONObject(0).put("SIGN", "N");
		SettingMainActivity s = settings(userTab(DEMO, DEMO_PWD));
		waitUntil(() -> "1张".equals(text(s, R.id.card_view)));
	}

	@Test
	public void aNewAvatarIsUploadedAndShown() throws Exception {
		final SettingMainActivity s = settings(userTab(DEMO, DEMO_PWD));
		final android.widget.ImageView head = (android.widget.ImageView) s.findViewById(R.id.head_icon);
		final Object before = head.getDrawable();
		click(s, R.id.head_change);
		choose("拍照");
		Intent camera = shadowOf(s).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// The camera returns a 300 by 200 bitmap in the data extra.
		shadowOf(s).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		final File icon = new File(s.getCacheDir(), "userIcon.png");
		// Waits for both the cached icon file and a new drawable on the head view.
		waitUntil(() -> icon.exists() && head.getDrawable() != before);
		assertEquals("头像上传成功", toast());
		String url = State.user(DEMO).getString("UF_AVATAR_URL");
		assertTrue(url, url.endsWith(".png"));
		assertEquals(url, SharedManager.getInstance(s).getStringDate("head_url"));
		// the URL serves the uploaded picture
		byte[] sent = java.nio.file.Files.readAllBytes(new File(s.getCacheDir(), "tmp_userIcon.png").toPath());
		assertArrayEquals(sent, new java.net.URL(url).openStream().readAllBytes());
	}

	@Test
	public void theGestureSwitchClearsThePatternOrOpensItsSetup() throws Exception {
		UserActivity user = userTab(DEMO, DEMO_PWD);
		// A pattern saved before settings open makes the switch start checked.
		gesture().edit().putString("password", "0,1,2,5").commit();
		SettingMainActivity s = settings(user);
		SwitchButton sw = (SwitchButton) s.findViewById(R.id.shoushi_pwd_kaiguan);
		assertTrue(sw.isChecked());
		assertEquals("已设置", text(s, R.id.isHave_shpwd));
		// The first click turns the switch off, which deletes the pattern and hides its row. The
		// second click turns it on and opens the setup with ischose true.
		sw.performClick();
		assertFalse(gesture().contains("password"));
		assertEquals(View.GONE, s.findViewById(R.id.shoushi_pwd).getVisibility());
		sw.performClick();
		Intent setup = shadowOf(s).getNextStartedActivity();
		assertEquals(SetPasswordActivity.class.getName(), setup.getComponent().getClassName());
		assertTrue(setup.getBooleanExtra("ischose", false));
	}

	@Test
	public void loggingOutForgetsTheUser() throws Exception {
		SettingMainActivity s = settings(userTab(DEMO, DEMO_PWD));
		click(s, R.id.logout);
		// Confirming in the action sheet finishes settings and clears both the login flag and the
		// stored phone.
		choose("确定");
		assertTrue(s.isFinishing());
		assertEquals(0, SharedManager.getInstance(s).getIntDate("is_login"));
		assertEquals("", SharedManager.getInstance(s).getStringDate("UF_MOB"));
	}

	// ---- real name ----

	static String certify(Activity from, String name, String id) throws Exception {
		AuthenticationStep1Activity a = next(from, AuthenticationStep1Activity.class);
		type(a, R.id.name_edit, name);
		type(a, R.id.ic_edit, id);
		// The toast is reset so the text returned comes from this attempt.
		ShadowToast.reset();
		click(a, R.id.next_btn);
		waitUntil(() -> toast() != null);
		return toast();
	}

	@Test
	public void realNameAuthenticationCertifiesTheUser() throws Exception {
		newUser();
		UserActivity user = userTab(NEW, DEMO_PWD);
		SettingMainActivity s = settings(user);
		assertEquals("未认证", text(s, R.id.real_name_view));
		assertEquals("添加银行卡", text(s, R.id.card_view));
		click(s, R.id.authentication_item);
		assertEquals("实名认证成功", certify(s, "李四", "11010119850203123X"));
		assertEquals("1", State.user(NEW).getString("UF_IS_CERT"));
		SettingMainActivity again = settings(user);
		waitUntil(() -> "*四".equals(text(again, R.id.real_name_view)));
		// After certification the cash button leads to VerifyMainActivity, whose certified row
		// opens nothing.
		click(user, R.id.cash);
		VerifyMainActivity verify = next(user, VerifyMainActivity.class);
		assertEquals("*四", text(verify, R.id.real_name_view));
		click(verify, R.id.authentication_item);
		assertNull(shadowOf(verify).getNextStartedActivity());
	}

	@Test
	public void realNameNeedsAnIdOf15Or18OfAnAdultNotYetUsed() throws Exception {
		newUser();
		SettingMainActivity s = settings(userTab(NEW, DEMO_PWD));
		click(s, R.id.authentication_item);
		// The ID has 17 digits, so it is refused by length.
		assertEquals("请输入15或者18位身份证号码", certify(s, "李四", "11010119850203123"));
		java.time.LocalDate adult = java.time.LocalDate.now().minusYears(18);
		// The birth date is one day short of 18 years ago. 110101, the date and 1234 make 18
		// digits, so only the age check fails.
		String tomorrow = adult.plusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		click(s, R.id.authentication_item);
		assertEquals("当前用户未满18岁", certify(s, "李四", "110101" + tomorrow + "1234"));
		click(s, R.id.authentication_item);
		// DEMO already holds this ID.
		assertEquals("该身份证号已被认证", certify(s, "李四", "110101199001011237"));
		click(s, R.id.authentication_item);
		// A 15-digit ID is accepted and stored as typed.
		assertEquals("实名认证成功", certify(s, "李四", "110101850203123"));
		assertEquals("110101850203123", State.user(NEW).getString("uf_cc"));
	}

	// ---- pay password ----

	@Test
	public void aPayPasswordIsSetThenChangedAndWithdrawalsTakeTheNewOne() throws Exception {
		// An empty pay password makes the row offer to set one.
		State.user(DEMO).put("pay_pwd", "");
		final UserActivity user = userTab(DEMO, DEMO_PWD);
		SettingMainActivity s = settings(user);
		assertEquals("设置", text(s, R.id.pwd_status));
		click(s, R.id.pay_pwd_item);
		PayPwdSetActivity set = next(s, PayPwdSetActivity.class);
		// Five characters is below the 6 to 15 allowed.
		type(set, R.id.pwd_edit, "12345");
		click(set, R.id.next_btn);
		assertEquals("请输入6-15位密码", toast());
		type(set, R.id.pwd_edit, "654321");
		click(set, R.id.next_btn);
		toastShows("支付密码设置成功");
		assertEquals(MD5Utils.MD5("654321"), State.user(DEMO).getString("pay_pwd"));

		// Refreshing the User tab reloads its assets. Settings decide between set and change from
		// their ISPAY.
		user.onRefresh(null);
		waitUntil(() -> "1".equals(((com.tordefen.activity.model.UserAssert) field(user, "mUserAsset")).getISPAY()));
		s = settings(user);
		assertEquals("修改", text(s, R.id.pwd_status));
		click(s, R.id.pay_pwd_item);
		choose("修改支付密码");
		PayPwdResetActivity reset = next(s, PayPwdResetActivity.class);
		type(reset, R.id.old_pwd, "111111");
		type(reset, R.id.pwd_edit, "777777");
		click(reset, R.id.next_btn);
		toastShows("原支付密码错误");
		type(reset, R.id.old_pwd, "654321");
		click(reset, R.id.next_btn);
		toastShows("支付密码修改成功");
		// After the change, the old password is refused and the new one withdraws.
		assertEquals("支付密码错误", withdraw(user, "654321"));
		assertEquals("ok", withdraw(user, "777777"));
	}

	@Test
	public void aForgottenPayPasswordIsFoundWithTheCodeAndTheIdTail() throws Exception {
		UserActivity user = userTab(DEMO, DEMO_PWD);
		SettingMainActivity s = settings(user);
		click(s, R.id.pay_pwd_item);
		choose("找回支付密码");
		FindPayPwdActivity find = next(s, FindPayPwdActivity.class);
		// Opening the find screen sends a code without a click.
		waitUntil(() -> State.codes.containsKey(DEMO));
		type(find, R.id.verify_edit, State.codes.get(DEMO));
		// DEMO's ID ends in 011237, and 011238 differs only in its last digit.
		type(find, R.id.id_card, "011238");
		click(find, R.id.next_btn);
		toastShows("身份证号后六位不正确");
		type(find, R.id.id_card, "011237");
		click(find, R.id.next_btn);
		FindPayPwdNextActivity nextStep = next(find, FindPayPwdNextActivity.class);
		type(nextStep, R.id.pwd_edit, "888888");
		click(nextStep, R.id.next_btn);
		// The next step finishes once the new password is saved.
		waitUntil(() -> nextStep.isFinishing());
		assertEquals(MD5Utils.MD5("888888"), State.user(DEMO).getString("pay_pwd"));
		assertEquals("ok", withdraw(user, "888888"));
	}

	@Test
	public void aFindPayPasswordResendDuringItsCountdownSendsNoCode() throws Exception {
		signIn(DEMO, DEMO_PWD);
		FindPayPwdActivity find = Robolectric.buildActivity(FindPayPwdActivity.class).setup().get();
		// The countdown text shows that a code went out on opening. Clearing the codes afterwards
		// lets noCodeSent notice any second send.
		waitUntil(() -> text(find, R.id.resend_view).endsWith("秒后可重新发送"));
		State.codes.clear();
		tap(find.findViewById(R.id.resend_view));
		noCodeSent();
		// 61 seconds of looper time outlast the countdown, so the next tap sends again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		tap(find.findViewById(R.id.resend_view));
		waitUntil(() -> State.codes.containsKey(DEMO));
	}

	@Test
	public void aRefusedPayPasswordResetShowsWhyAndStays() throws Exception {
		signIn(DEMO, DEMO_PWD);
		String before = State.user(DEMO).getString("pay_pwd");
		FindPayPwdNextActivity nextStep = Robolectric.buildActivity(FindPayPwdNextActivity.class,
				new Intent().putExtra("vefiry_code", "000000")).setup().get();
		// The code extra, under the key vefiry_code as spelled, holds 000000, which the server
		// refuses. The screen stays open and pay_pwd is unchanged.
		type(nextStep, R.id.pwd_edit, "888888");
		click(nextStep, R.id.next_btn);
		toastShows("验证码错误");
		assertFalse(nextStep.isFinishing());
		assertEquals(before, State.user(DEMO).getString("pay_pwd"));
	}

	// ---- login password and phone number ----

	@Test
	public void aChangedLoginPasswordLogsOutAndTheNewOneSignsIn() throws Exception {
		SettingMainActivity s = settings(userTab(DEMO, DEMO_PWD));
		click(s, R.id.login_pwd);
		ModifyPwdActivity m = next(s, ModifyPwdActivity.class);
		type(m, R.id.old_pwd, "wrong1");
		type(m, R.id.pwd_edit, "xyz789");
		click(m, R.id.next_btn);
		toastShows("原密码错误");
		type(m, R.id.old_pwd, DEMO_PWD);
		click(m, R.id.next_btn);
		next(m, UserLoginActivity.class);
		assertEquals(0, SharedManager.getInstance(m).getIntDate("is_login"));
		assertTrue(s.isFinishing());
		// The new password signs in, and the old one typed into the login screen is refused.
		signIn(DEMO, "xyz789");
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.phone_edit, DEMO);
		type(login, R.id.pwd_edit, DEMO_PWD);
		click(login, R.id.login_btn);
		toastShows("登录密码错误");
	}

	@Test
	public void aChangedPhoneNumberLogsOutAndTheNewNumberSignsIn() throws Exception {
		SettingMainActivity s = settings(userTab(DEMO, DEMO_PWD));
		click(s, R.id.phone_item);
		ChangePhoneNum1Activity one = next(s, ChangePhoneNum1Activity.class);
		assertEquals(masked(DEMO), text(one, R.id.phone_num));
		click(one, R.id.xiugai);
		ChangePhonenum2Activity two = next(one, ChangePhonenum2Activity.class);
		click(two, R.id.resend_view);
		waitUntil(() -> State.codes.containsKey(DEMO));
		// Picks a code that surely differs from the one sent.
		type(two, R.id.verify_edit, "000000".equals(State.codes.get(DEMO)) ? "111111" : "000000");
		click(two, R.id.next_btn);
		toastShows("验证码错误");
		type(two, R.id.verify_edit, State.codes.get(DEMO));
		click(two, R.id.next_btn);
		ChangePhoneNum3Activity three = next(two, ChangePhoneNum3Activity.class);
		String newPhone = "13700000002";
		// Ten digits, so the send is refused before any code goes out.
		type(three, R.id.phone, "1370000000");
		click(three, R.id.resend_view);
		assertEquals("请输入11位手机号码！", toast());
		type(three, R.id.phone, newPhone);
		click(three, R.id.resend_view);
		waitUntil(() -> State.codes.containsKey(newPhone));
		type(three, R.id.verify_edit, State.codes.get(newPhone));
		click(three, R.id.next_btn);
		// The button text changes when the change is done. DEMO's entry is gone because the user
		// now sits under the new number.
		waitUntil(() -> "重新登录".equals(text(three, R.id.next_btn)));
		assertNull(State.user(DEMO));
		assertEquals(0, SharedManager.getInstance(three).getIntDate("is_login"));
		click(three, R.id.next_btn);
		next(three, UserLoginActivity.class);
		signIn(newPhone, DEMO_PWD);
	}

	@Test
	public void aPhoneCodeResendDuringItsCountdownSendsNoCode() throws Exception {
		signIn(DEMO, DEMO_PWD);
		ChangePhonenum2Activity two = Robolectric.buildActivity(ChangePhonenum2Activity.class,
				new Intent().putExtra("phone_number", DEMO)).setup().get();
		View resend = two.findViewById(R.id.resend_view);
		tap(resend);
		toastShows("验证码已发送至" + DEMO);
		// The second tap falls inside the countdown, so nothing is sent. After 61 seconds a third
		// tap sends a voice code.
		State.codes.clear();
		tap(resend);
		noCodeSent();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		tap(resend);
		toastShows("语音验证码已发送，请注意接听");
	}

	@Test
	public void aPhoneNumberAlreadyRegisteredGetsNoCode() throws Exception {
		// Registering NEW first makes the server refuse it as DEMO's new number and send no code.
		newUser();
		SettingMainActivity s = settings(userTab(DEMO, DEMO_PWD));
		click(s, R.id.phone_item);
		ChangePhoneNum1Activity one = next(s, ChangePhoneNum1Activity.class);
		click(one, R.id.xiugai);
		ChangePhonenum2Activity two = next(one, ChangePhonenum2Activity.class);
		click(two, R.id.resend_view);
		waitUntil(() -> State.codes.containsKey(DEMO));
		type(two, R.id.verify_edit, State.codes.get(DEMO));
		click(two, R.id.next_btn);
		ChangePhoneNum3Activity three = next(two, ChangePhoneNum3Activity.class);
		type(three, R.id.phone, NEW);
		click(three, R.id.resend_view);
		toastShows("该手机号已注册");
		assertFalse(State.codes.containsKey(NEW));
	}

	// ---- completing the profile before the first recharge ----

	@Test
	public void withoutTheAssetTheRowsOpenTheirSetup() throws Exception {
		// Without signing in, the real-name row offers certification, and both rows open their
		// setup screens.
		VerifyMainActivity verify = Robolectric.buildActivity(VerifyMainActivity.class).setup().get();
		assertEquals("去认证", text(verify, R.id.real_name_view));
		click(verify, R.id.authentication_item);
		next(verify, AuthenticationStep1Activity.class);
		click(verify, R.id.pay_pwd_item);
		next(verify, PayPwdSetActivity.class);
	}

	@Test
	public void theFirstRechargeAsksForRealNameAndPayPasswordFirst() throws Exception {
		newUser();
		UserActivity user = userTab(NEW, DEMO_PWD);
		click(user, R.id.rechange);
		final Intent[] started = new Intent[1];
		// The intent started by the recharge button is rebuilt with a controller, so pause and
		// resume can reload the screen later.
		waitUntil(() -> (started[0] = shadowOf(user).getNextStartedActivity()) != null);
		ActivityController<VerifyMainActivity> c = Robolectric.buildActivity(VerifyMainActivity.class, started[0]).setup();
		VerifyMainActivity verify = c.get();
		assertEquals("去认证", text(verify, R.id.real_name_view));
		// The continue button starts nothing while real name and pay password are missing.
		click(verify, R.id.Button);
		assertNull(shadowOf(verify).getNextStartedActivity());
		click(verify, R.id.authentication_item);
		assertEquals("实名认证成功", certify(verify, "王五", "110101198001011234"));
		click(verify, R.id.pay_pwd_item);
		PayPwdSetActivity set = next(verify, PayPwdSetActivity.class);
		type(set, R.id.pwd_edit, "135790");
		click(set, R.id.next_btn);
		toastShows("支付密码设置成功");
		// Pausing and resuming reloads both rows after the two setups.
		c.pause().resume();
		assertEquals("*五", text(verify, R.id.real_name_view));
		assertEquals("已设置", text(verify, R.id.pwd_status));
		click(verify, R.id.Button);
		next(verify, UserFirstRechargeActivity.class);
	}

	// ---- the More tab ----

	@Test
	public void theMoreTabsRowsOpenTheirPages() throws Exception {
		// Marking the app as opened before lets StartTest.launch lead to the tab host.
		RuntimeEnvironment.getApplication().getSharedPreferences("fistopen", Context.MODE_PRIVATE).edit().putString("isfistopen", "N").commit();
		MainTabActivity tabs = next(StartTest.launch(), MainTabActivity.class);
		MoreActivity more = (MoreActivity) startTab(tabs, "tab_more", MoreActivity.class);
		assertTrue(texts(more.getWindow().getDecorView()).contains("更多"));
		click(more, R.id.sure_safe);
		next(more, SureSafeActivity.class);
		click(more, R.id.app_help);
		next(more, AppHelpActvity.class);
		click(more, R.id.contact_we);
		next(more, ContactWeActivity.class);
		click(more, R.id.recommed_friend);
		// Recommend-a-friend starts a chooser whose wrapped send intent carries the site link.
		Intent share = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.app.example"));
		click(more, R.id.update_new);
		toastShows("当前已是最新版本");
	}

	@Test
	public void theWeChatEntryShowsTheMessageOrOpensTheApp() throws Exception {
		// With ext_info the entry shows it as a toast and finishes. Without it, the entry starts
		// MainActivity.
		WXEntryActivity show = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra("ext_info", "来自微信")).setup().get();
		assertEquals("来自微信", toast());
		assertTrue(show.isFinishing());
		WXEntryActivity get = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		Intent open = shadowOf(get).getNextStartedActivity();
		assertEquals("com.tordefen.activity.ui.main.MainActivity", open.getComponent().getClassName());
	}
}
