/*
 * Robolectric tests of the account screens against a server stub whose records the tests read and
 * change through State: State.codes holds the last verification code sent to each phone,
 * State.user returns a stored user, and State.seed holds extra reply values. Each test builds
 * activities, fills EditTexts with type, clicks, then waits for a toast or for the next started
 * activity with next. toast clears the recorded toasts after a match, so a later nothingHappens
 * sees only new ones.
 */
package com.tordefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.thread.LoginRecomeTask;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.home.HomeActivity;
import com.tordefen.activity.ui.main.MainActivity;
import com.tordefen.activity.ui.main.MainTabActivity;
import com.tordefen.activity.ui.other.lock.LockLoginActivity;
import com.tordefen.activity.ui.other.lock.SetPasswordActivity;
import com.tordefen.activity.ui.user.UserActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.ui.user.UserRegisterStepOne;
import com.tordefen.activity.ui.user.UserRegisterStepTwo;
import com.tordefen.activity.ui.user.findpassword.FindStepOneActivity;
import com.tordefen.activity.ui.user.findpassword.FindStepThreeActivity;
import com.tordefen.activity.ui.user.findpassword.FindStepTwoActivity;
import com.tordefen.activity.ui.user.setting.ModifyPwdActivity;
import com.tordefen.activity.ui.user.setting.SettingMainActivity;
import com.tordefen.activity.util.MD5Utils;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.State;

/** Account: log in, register, find the login password, gesture lock, wake-up report, log out. */
public class AccountTest extends AppTest {
	/**
	 * Phone number with no account; the login and find-password screens report it as unregistered.
	 */
	static final String NEW = "13912345678";

	static SharedManager store() {
		return SharedManager.getInstance(RuntimeEnvironment.getApplication());
	}

	static String gesture() {
		// The stored pattern as comma-separated dot numbers, e.g. "0,1,2,5"; "" means no pattern
		// is set.
		return RuntimeEnvironment.getApplication().getSharedPreferences("LocusPassWordView", Context.MODE_PRIVATE).getString("password", "");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for the toast, then forgets the toasts shown so far. */
	static void toast(String text) throws Exception {
		// Compares only with the latest toast, so a matching toast followed by another one does
		// not count.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Idles a while (the server's answer would have come) and checks that nothing was toasted or started. */
	static void nothingHappens(Activity a) throws Exception {
		// Each of the 20 rounds advances the main looper by 50ms of fake time and sleeps 50ms of
		// real time, about one second in all, so replies from background threads can arrive and
		// post back.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		// Also fails if any activity was started during the wait.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Draws a pattern through the dots (0..8, rows from the top) with one finger. */
	static void draw(Activity a, int... dots) {
		View v = a.findViewById(R.id.mLocusPassWordView);
		// The 3x3 grid is taken as a centered square on the smaller side. Example for a 300x600
		// view: cell 100 and top offset 150, so dot 5 (row 1, column 2) sits at x 250, y 300.
		float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		// Sends dots.length + 1 events: a down on the first dot, moves through the rest, and a
		// final up on the last dot again; 0,1,2,5 gives down 0, move 1, move 2, move 5, up 5.
		for (int i = 0; i <= dots.length; i++) {
			int d = dots[Math.min(i, dots.length - 1)];
			float x = (v.getWidth() - 3 * cell) / 2 + cell * (d % 3 + 0.5f), y = (v.getHeight() - 3 * cell) / 2 + cell * (d / 3 + 0.5f);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		}
		// Runs the work the view posted in reply to the pattern.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps resend once a countdown has ended, then again while the countdown of that send runs: only the first sends a code. */
	static void resendOnlyAfterTheCountdown(Activity a, String phone) throws Exception {
		View resend = a.findViewById(R.id.resend_view);
		// 61 seconds of looper time passes the countdown started when the screen opened, so
		// resending is allowed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		tap(resend);
		toast("语音验证码已发送，请注意接听");
		// Clearing the codes lets the next check see whether the tap during the new countdown sent
		// anything.
		State.codes.clear();
		tap(resend);
		nothingHappens(a);
		assertFalse(State.codes.containsKey(phone));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		tap(resend);
		toast("语音验证码已发送，请注意接听");
	}

	static String title(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view showing the text under root. */
	static boolean click(View root, String text) {
		// Searches depth-first; the first TextView (buttons included) whose text matches is
		// clicked, and its performClick result is returned.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (click(((ViewGroup) root).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	/** Signs in and draws the pattern 0,1,2,5 twice; returns the tab host it opens. */
	static MainTabActivity signInWithGesture() throws Exception {
		// A fresh sign-in lands on the gesture setup; two matching drawings store 0,1,2,5 and open
		// the tabs.
		Activity set = signIn(DEMO, DEMO_PWD);
		draw(set, 0, 1, 2, 5);
		draw(set, 0, 1, 2, 5);
		return next(set, MainTabActivity.class);
	}

	@Test
	public void logInStoresTheDecryptedUser() throws Exception {
		signIn(DEMO, DEMO_PWD);
		assertEquals(1, store().getIntDate("is_login"));
		assertEquals(DEMO, store().getStringDate("UF_MOB"));
		assertEquals(DEMO, store().getStringDate("phone_number"));
		assertEquals("张三", store().getStringDate("uf_name"));
		assertEquals("110101199001011237", store().getStringDate("uf_cc"));
		// The masked id keeps the first 4 and last 4 of the 18 characters, with 10 stars between
		// them.
		assertEquals("1101**********1237", store().getStringDate("uf_strcc"));
		// The stored session id must be the one the server recorded.
		assertEquals(State.user(DEMO).getString("sess_id"), store().getStringDate("sess_id"));
	}

	@Test
	public void aRefusedLoginStoresNothingAndEmptyFieldsSendNothing() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.phone_edit, DEMO);
		type(login, R.id.pwd_edit, "abc1234");
		login.findViewById(R.id.login_btn).performClick();
		toast("登录密码错误");
		type(login, R.id.phone_edit, NEW);
		login.findViewById(R.id.login_btn).performClick();
		toast("该手机号尚未注册");
		type(login, R.id.phone_edit, DEMO);
		// An empty password is refused before any request: no toast at all and no new screen.
		type(login, R.id.pwd_edit, "");
		login.findViewById(R.id.login_btn).performClick();
		nothingHappens(login);
		assertEquals(0, store().getIntDate("is_login"));
		assertEquals("", store().getStringDate("UF_MOB"));
		// None of the three attempts gave the server a session.
		assertNull(State.user(DEMO).get("sess_id"));
	}

	@Test
	public void registerThenLogIn() throws Exception {
		UserRegisterStepOne one = Robolectric.buildActivity(UserRegisterStepOne.class).setup().get();
		type(one, R.id.phone_edit, NEW);
		one.findViewById(R.id.next_btn).performClick();
		UserRegisterStepTwo two = next(one, UserRegisterStepTwo.class);
		assertTrue(title(two, R.id.phone_format).contains(NEW));
		// The code that step one had the server send.
		type(two, R.id.verify_edit, State.codes.get(NEW));
		type(two, R.id.pwd_edit, "secret1");
		two.findViewById(R.id.next_btn).performClick();
		toast("注册成功");
		// A successful registration leads to the login screen, flagged to go on to the main
		// screen.
		assertTrue(next(two, UserLoginActivity.class).getIntent().getBooleanExtra("isGoMain", false));
		signIn(NEW, "secret1");
		assertEquals(NEW, store().getStringDate("UF_MOB"));
	}

	@Test
	public void stepOneRefusesABadPhoneATakenPhoneAndAnUnknownInvitationCode() throws Exception {
		UserRegisterStepOne one = Robolectric.buildActivity(UserRegisterStepOne.class).setup().get();
		one.findViewById(R.id.next_btn).performClick();
		toast("手机号码不能为空！");
		// Ten digits, one short of eleven.
		type(one, R.id.phone_edit, "1391234567");
		one.findViewById(R.id.next_btn).performClick();
		toast("请输入11位的手机号码！");
		type(one, R.id.phone_edit, DEMO);
		one.findViewById(R.id.next_btn).performClick();
		toast("该手机号已注册");
		type(one, R.id.phone_edit, NEW);
		type(one, R.id.referrer_edit, "13700000000");
		one.findViewById(R.id.next_btn).performClick();
		toast("推荐码不存在");
		// None of the refused attempts sent a code.
		assertTrue(State.codes.isEmpty());
		type(one, R.id.referrer_edit, DEMO);
		one.findViewById(R.id.next_btn).performClick();
		// An existing user's phone is accepted as the invitation code and passed on to step two.
		assertEquals(DEMO, next(one, UserRegisterStepTwo.class).getIntent().getStringExtra("invitation_code"));
	}

	@Test
	public void stepTwoRefusesAShortPasswordAndAWrongOrReplacedCode() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), UserRegisterStepTwo.class).putExtra("phone_number", NEW).putExtra("invitation_code", DEMO);
		// The screen is opened directly, so a code is sent here by hand.
		State.sendCode(NEW);
		UserRegisterStepTwo two = Robolectric.buildActivity(UserRegisterStepTwo.class, in).setup().get();
		String first = State.codes.get(NEW);
		type(two, R.id.pwd_edit, "secret1");
		two.findViewById(R.id.next_btn).performClick();
		toast("验证码不能为空！");
		type(two, R.id.verify_edit, first);
		// Five characters, below the six-character minimum.
		type(two, R.id.pwd_edit, "abc12");
		two.findViewById(R.id.next_btn).performClick();
		toast("请输入6-15位密码");
		// Resending replaces the code, so the first one, still typed in the field, is now wrong.
		two.findViewById(R.id.resend_view).performClick();
		toast("语音验证码已发送，请注意接听");
		type(two, R.id.pwd_edit, "secret1");
		two.findViewById(R.id.next_btn).performClick();
		toast("验证码错误");
		// No account was created by the refused attempts.
		assertNull(State.user(NEW));
		type(two, R.id.verify_edit, State.codes.get(NEW));
		two.findViewById(R.id.next_btn).performClick();
		toast("注册成功");
		// The inviter from step one is stored on the new user.
		assertEquals(DEMO, State.user(NEW).getString("INVITER"));
	}

	@Test
	public void aResendDuringItsCountdownSendsNoCode() throws Exception {
		// An empty invitation code registers without an inviter.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), UserRegisterStepTwo.class).putExtra("phone_number", NEW).putExtra("invitation_code", "");
		resendOnlyAfterTheCountdown(Robolectric.buildActivity(UserRegisterStepTwo.class, in).setup().get(), NEW);
		// The same intent is reused, with the class and phone changed for find-password step two.
		in.setClass(RuntimeEnvironment.getApplication(), FindStepTwoActivity.class).putExtra("phone_number", DEMO);
		resendOnlyAfterTheCountdown(Robolectric.buildActivity(FindStepTwoActivity.class, in).setup().get(), DEMO);
	}

	@Test
	public void findThePasswordThenOnlyTheNewOneLogsIn() throws Exception {
		FindStepOneActivity one = Robolectric.buildActivity(FindStepOneActivity.class).setup().get();
		type(one, R.id.phone_edit, DEMO);
		type(one, R.id.id_card, "110101199001011237");
		one.findViewById(R.id.next_btn).performClick();
		FindStepTwoActivity two = next(one, FindStepTwoActivity.class);
		type(two, R.id.verify_edit, State.codes.get(DEMO));
		two.findViewById(R.id.next_btn).performClick();
		FindStepThreeActivity three = next(two, FindStepThreeActivity.class);
		type(three, R.id.pwd_edit, "newpwd1");
		three.findViewById(R.id.next_btn).performClick();
		toast("密码重置成功，请重新登录");
		// After the reset, the button turns into the re-login action.
		assertEquals(three.getString(R.string.relogin), title(three, R.id.next_btn));
		three.findViewById(R.id.next_btn).performClick();
		UserLoginActivity login = next(three, UserLoginActivity.class);
		type(login, R.id.phone_edit, DEMO);
		type(login, R.id.pwd_edit, DEMO_PWD);
		login.findViewById(R.id.login_btn).performClick();
		// The old password no longer works.
		toast("登录密码错误");
		signIn(DEMO, "newpwd1");
	}

	@Test
	public void findingThePasswordNeedsTheRightIdNumberAndCodeInTurn() throws Exception {
		FindStepOneActivity one = Robolectric.buildActivity(FindStepOneActivity.class).setup().get();
		type(one, R.id.phone_edit, NEW);
		one.findViewById(R.id.next_btn).performClick();
		toast("该手机号尚未注册");
		type(one, R.id.phone_edit, DEMO);
		// Differs from the stored id only in the last digit.
		type(one, R.id.id_card, "110101199001011238");
		one.findViewById(R.id.next_btn).performClick();
		toast("身份证号与实名信息不符");
		assertTrue(State.codes.isEmpty());
		Intent in = new Intent(RuntimeEnvironment.getApplication(), FindStepTwoActivity.class).putExtra("phone_number", DEMO);
		State.sendCode(DEMO);
		FindStepTwoActivity two = Robolectric.buildActivity(FindStepTwoActivity.class, in).setup().get();
		// An "x" prefix makes the code wrong.
		type(two, R.id.verify_edit, "x" + State.codes.get(DEMO));
		two.findViewById(R.id.next_btn).performClick();
		toast("验证码错误");
		assertNull(shadowOf(two).getNextStartedActivity());
		// 不经第二步验证码直接提交新密码
		in.setClass(RuntimeEnvironment.getApplication(), FindStepThreeActivity.class);
		FindStepThreeActivity three = Robolectric.buildActivity(FindStepThreeActivity.class, in).setup().get();
		type(three, R.id.pwd_edit, "newpwd1");
		three.findViewById(R.id.next_btn).performClick();
		toast("请先验证手机号");
		// The button keeps its text, and the sign-in below shows that the old password still
		// works.
		assertNotEquals(three.getString(R.string.relogin), title(three, R.id.next_btn));
		signIn(DEMO, DEMO_PWD);
	}

	@Test
	public void theGestureIsDrawnTwiceAndStored() throws Exception {
		// Without a stored pattern, signing in leads to SetPasswordActivity.
		SetPasswordActivity set = (SetPasswordActivity) signIn(DEMO, DEMO_PWD);
		draw(set, 0, 1, 2);
		// Three dots are refused; at least four are needed.
		toast("至少连接4个点，请重新绘制");
		draw(set, 0, 1, 2, 5);
		assertEquals("再次绘制新手势密码", title(set, R.id.lock_input_title));
		draw(set, 0, 1, 2, 4);
		assertEquals("与上次绘制不一致，请再次绘制", title(set, R.id.lock_input_title));
		// A mismatching second drawing stores nothing, and the first drawing stays the one to
		// match, so the next 0,1,2,5 completes the setup.
		assertEquals("", gesture());
		draw(set, 0, 1, 2, 5);
		assertEquals("0,1,2,5", gesture());
		assertEquals(2, next(set, MainTabActivity.class).getIntent().getIntExtra("pager_num", 0));
	}

	@Test
	public void theLockOpensOnStartAndTheRightPatternUnlocks() throws Exception {
		signInWithGesture();
		// With a pattern set, MainActivity opens the lock screen, which shows the phone masked.
		LockLoginActivity lock = next(Robolectric.buildActivity(MainActivity.class).setup().get(), LockLoginActivity.class);
		assertEquals("138****0000", title(lock, R.id.textView1));
		draw(lock, 0, 1, 2, 5);
		next(lock, MainTabActivity.class);
		// Unlocking finishes the lock screen.
		assertTrue(lock.isFinishing());
	}

	@Test
	public void fiveWrongPatternsClearTheDataAndOpenTheLogin() throws Exception {
		signInWithGesture();
		LockLoginActivity lock = Robolectric.buildActivity(LockLoginActivity.class).setup().get();
		// Four wrong patterns count the remaining tries down from 4 to 1.
		for (int i = 4; i >= 1; i--) {
			draw(lock, 0, 1, 2, 4);
			assertEquals("密码错误，还可以输入" + i + "次", title(lock, R.id.tv_lock_login_tip));
		}
		// A two-dot pattern is too short and uses no try; one try is still left.
		draw(lock, 0, 1);
		assertEquals("密码错误，还可以输入1次", title(lock, R.id.tv_lock_login_tip));
		assertEquals(1, store().getIntDate("is_login"));
		// The fifth wrong pattern signs out: it opens the login screen and clears the login data
		// and the pattern.
		draw(lock, 3, 4, 5, 8);
		next(lock, UserLoginActivity.class);
		assertEquals(0, store().getIntDate("is_login"));
		assertEquals("", store().getStringDate("UF_MOB"));
		assertEquals("", gesture());
	}

	@Test
	public void forgettingThePatternAsksForTheAccountPassword() throws Exception {
		signInWithGesture();
		LockLoginActivity lock = Robolectric.buildActivity(LockLoginActivity.class).setup().get();
		// Clicked through its visible text.
		click(lock.getWindow().getDecorView(), "忘记手势密码");
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.pwd_edit)).setText("abc1234");
		d.findViewById(R.id.positiveButton).performClick();
		toast("登录密码错误");
		// A wrong account password keeps the pattern.
		assertEquals("0,1,2,5", gesture());
		((EditText) d.findViewById(R.id.pwd_edit)).setText(DEMO_PWD);
		d.findViewById(R.id.positiveButton).performClick();
		SetPasswordActivity set = next(lock, SetPasswordActivity.class);
		// The right password clears the pattern but keeps the user signed in.
		assertEquals("", gesture());
		assertEquals(1, store().getIntDate("is_login"));
		draw(set, 6, 7, 8, 5);
		draw(set, 6, 7, 8, 5);
		assertEquals("6,7,8,5", gesture());
	}

	static void leave(ActivityController<?> screen, String reason) {
		// Sends the broadcast that closes system dialogs with the given reason, then takes the
		// screen through pause, stop, restart and resume, as when the user comes back.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop().restart().start().resume();
	}

	@Test
	public void returningFromTheHomeKeyReportsOneWakeUpAndLocks() throws Exception {
		SetPasswordActivity set = (SetPasswordActivity) signIn(DEMO, DEMO_PWD);
		// Skipping the gesture setup leaves no pattern at first.
		set.findViewById(R.id.cancel).performClick();
		MainTabActivity tabs = next(set, MainTabActivity.class);
		// Home screen built from the intent of the tab tagged tab_home.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab_home")).getContentAsIntent()).setup();
		leave(home, "homekey");
		waitUntil(() -> State.user(DEMO).getIntValue("wakeups") == 1);
		// A plain pause and resume reports no further wake-up.
		home.pause().resume();
		nothingHappens(home.get());
		assertEquals(1, State.user(DEMO).getIntValue("wakeups"));
		// Stores a pattern directly, so that returning can lock.
		RuntimeEnvironment.getApplication().getSharedPreferences("LocusPassWordView", Context.MODE_PRIVATE).edit().putString("password", "0,1,2,5").commit();
		// Reason "lock" opens no screen.
		leave(home, "lock");
		nothingHappens(home.get());
		// Reason "recentapps" opens the lock screen and reports a second wake-up.
		leave(home, "recentapps");
		next(home.get(), LockLoginActivity.class);
		waitUntil(() -> State.user(DEMO).getIntValue("wakeups") == 2);
	}

	@Test
	public void changingTheGestureFirstAsksForTheOldOne() throws Exception {
		signInWithGesture();
		// ischose true opens the screen in change mode, which checks the old pattern first.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class).putExtra("ischose", true);
		SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, in).setup().get();
		assertEquals("请输入旧手势密码", title(set, R.id.lock_input_title));
		draw(set, 6, 7, 8, 5);
		assertEquals("旧手势密码错误，请重新输入", title(set, R.id.lock_input_title));
		draw(set, 0, 1, 2, 5);
		assertEquals("请输入新手势密码", title(set, R.id.lock_input_title));
		draw(set, 6, 7, 8, 5);
		draw(set, 6, 7, 8, 5);
		assertEquals("6,7,8,5", gesture());
		assertTrue(set.isFinishing());
		// Once the change is done, the screen finishes without starting another.
		assertNull(shadowOf(set).getNextStartedActivity());
	}

	@Test
	public void theWakeUpReportKeepsTheServiceNumber() throws Exception {
		signIn(DEMO, DEMO_PWD);
		// The static value is reset so the test sees only what this report sets.
		LoginRecomeTask.Service_number = "";
		State.seed.put("service_number", "400-123-4567");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(() -> "400-123-4567".equals(LoginRecomeTask.Service_number));
		waitUntil(() -> State.user(DEMO).getIntValue("wakeups") == 1);
		// an answer without the number keeps the last one
		State.seed.remove("service_number");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(() -> State.user(DEMO).getIntValue("wakeups") == 2);
		// About one second of idling, so that the second reply would have been handled.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// The reply without a number left the earlier one in place.
		assertEquals("400-123-4567", LoginRecomeTask.Service_number);
	}

	@Test
	public void aScreenRecreatedOrDestroyedWithoutFinishLeavesTheActivityList() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), FindStepTwoActivity.class).putExtra("phone_number", DEMO);
		ActivityController<FindStepTwoActivity> c = Robolectric.buildActivity(FindStepTwoActivity.class, in).setup();
		// After recreate, the static list holds only the new instance.
		c.recreate();
		assertEquals(Arrays.asList(c.get()), BaseActivity.mActivities);
		c.pause().stop().destroy();
		// Destroying without finish also removes it from the list.
		assertEquals(Collections.emptyList(), BaseActivity.mActivities);
	}

	@Test
	public void logOutFromTheSettings() throws Exception {
		MainTabActivity tabs = signInWithGesture();
		UserActivity user = (UserActivity) startTab(tabs, "tab_user", UserActivity.class);
		// Retries the title click on each poll until some activity start is recorded.
		waitUntil(() -> {
			user.findViewById(R.id.title).performClick();
			return shadowOf(user).peekNextStartedActivity() != null;
		});
		SettingMainActivity settings = next(user, SettingMainActivity.class);
		// Waits until the settings screen shows the phone masked.
		waitUntil(() -> ((TextView) settings.findViewById(R.id.phone_view)).getText().toString().contains("****"));
		settings.findViewById(R.id.logout).performClick();
		// Confirming the logout dialog finishes the settings screen and clears the login data and
		// the pattern.
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		assertTrue(settings.isFinishing());
		assertEquals(0, store().getIntDate("is_login"));
		assertEquals("", store().getStringDate("UF_MOB"));
		assertEquals("", gesture());
	}

	@Test
	public void changingTheLoginPasswordLogsOut() throws Exception {
		signIn(DEMO, DEMO_PWD);
		ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		type(modify, R.id.old_pwd, DEMO_PWD);
		type(modify, R.id.pwd_edit, "newpwd1");
		modify.findViewById(R.id.next_btn).performClick();
		next(modify, UserLoginActivity.class);
		assertEquals(0, store().getIntDate("is_login"));
		// The server's stored password hash no longer matches the old password.
		assertNotEquals(State.user(DEMO).getString("uf_pwd"), MD5Utils.MD5(DEMO_PWD));
	}
}
