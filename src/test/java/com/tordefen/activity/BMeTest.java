/*
 * Drives the Me and More tabs of MainActivity, the real-name certification and login-password
 * screens, the gesture lock and several custom widgets under Robolectric. Tests sign in with main
 * or AccountTest.signInWithGesture and click through the screens with performClick. Each started
 * activity is taken in turn with next, and assertions then check dialogs, toasts, the "user_info"
 * preferences and the in-process server State. Steps share the server's user records, the store's
 * "is_login" value, the saved gesture and AppStateHolder.unlocked. The helpers leaveAndComeBack,
 * touch and field simulate backgrounding, feed raw touch events and read private widget fields.
 */
package com.tordefen.activity;

import static com.tordefen.activity.AccountTest.draw;
import static com.tordefen.activity.AccountTest.gesture;
import static com.tordefen.activity.AccountTest.store;
import static com.tordefen.activity.AccountTest.toast;
import static com.tordefen.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.example.lock.LockLoginActivity;
import com.tordefen.activity.ui.other.lock.SetPasswordActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity_home.MainActivity;
import com.tordefen.activity_me.AuthMesasgeActivity;
import com.tordefen.activity_me.AuthenticationActivity;
import com.tordefen.activity_me.LoginPadChangeActivity;
import com.tordefen.activity_me.NinePointsActivity;
import com.tordefen.activity_me.PswManageActivity;
import com.tordefen.activity_more.AppHelpActvity;
import com.tordefen.activity_more.ContactWeActivity;
import com.tordefen.activity_more.MroeWebviewActivity;
import com.tordefen.activity_more.RecommedFriendActivity;
import com.tordefen.activity_more.SureSafeActivity;
import com.tordefen.db.AppStateHolder;
import com.tordefen.widget.LineView;
import com.tordefen.widget.UISwitchButton;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.State;

/** Part B: the Me and More tabs, their screens and B's gesture lock. */
public class BMeTest extends AppTest {

	/**
	 * An 18-character number that certification accepts; one test also plants it as the server's
	 * uf_cc to check how it is displayed.
	 */
	static final String ID = "110101199203041234";

	/** Signs in through the program's login (the gesture skipped, unless one is drawn) and opens part B's main screen on the tab. */
	static ActivityController<MainActivity> main(String phone, int tab) throws Exception {
		// With a phone, signs in and dismisses the gesture setup screen through its cancel button.
		// It then takes that screen's started activity off the shadow queue so later checks on
		// started activities don't see it. With null, nobody signs in here: callers either signed
		// in earlier with a gesture or want a guest.
		if (phone != null) {
			Activity set = signIn(phone, DEMO_PWD);
			set.findViewById(R.id.cancel).performClick();
			shadowOf(set).getNextStartedActivity();
		}
		// setup runs create, start and resume. Idling the main looper after the tab click lets
		// queued main-thread work finish before callers look up views in the tab.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/**
	 * The preference file where the tests check the login flag isLoginSucess, the UF_IS_CERT
	 * certification flag and the isLockOpen lock switch.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the button of the latest dialog (widget.CustomDialog or the password dialog), after typing the text if given. */
	static void answer(int button, String typed) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (typed != null) ((EditText) d.findViewById(R.id.et_dialog_psw)).setText(typed);
		d.findViewById(button).performClick();
	}

	// ---- Me ----

	@Test
	public void meShowsTheAccountAndLoggingOutClearsTheLogin() throws Exception {
		// Cancelling the sign-out confirmation must leave is_login at 1. Confirming must open the
		// login screen, finish main and reset both is_login and isLoginSucess.
		MainActivity main = main(DEMO, R.id.tab_me).get();
		assertTrue(texts(main.findViewById(R.id.fragment_container)).contains(DEMO));
		main.findViewById(R.id.button2).performClick();
		assertEquals("确定退出吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		answer(R.id.negativeButton, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, store().getIntDate("is_login"));
		main.findViewById(R.id.button2).performClick();
		answer(R.id.positiveButton, null);
		next(main, UserLoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(0, store().getIntDate("is_login"));
		assertFalse(prefs().getBoolean("isLoginSucess", false));
	}

	@Test
	public void meAsksAGuestToSignIn() throws Exception {
		// Opening the Me tab as a guest shows a sign-in prompt at once, and its positive button
		// leads to the login screen.
		MainActivity main = main(null, R.id.tab_me).get();
		assertEquals("请先登录账户", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		answer(R.id.positiveButton, null);
		next(main, UserLoginActivity.class);
	}

	@Test
	public void anUncertifiedUserCertifiesFromTheAuthenticationInfo() throws Exception {
		// The new user starts uncertified, so the info screen shows the unverified label with the
		// phone number. Tapping the name row replaces the info screen with the form.
		SettingsTest.newUser();
		MainActivity main = main(SettingsTest.NEW, R.id.tab_me).get();
		main.findViewById(R.id.auth_message).performClick();
		AuthMesasgeActivity info = next(main, AuthMesasgeActivity.class);
		assertEquals("身份未验证", text(info, R.id.auth_message_name));
		assertEquals(SettingsTest.NEW, text(info, R.id.auth_message_verification_num));
		info.findViewById(R.id.auth_message_name_ll).performClick();
		AuthenticationActivity auth = next(info, AuthenticationActivity.class);
		assertTrue(info.isFinishing());
		type(auth, R.id.authentication_ed_name, "张三丰");
		type(auth, R.id.authentication_ed_num, ID);
		auth.findViewById(R.id.authentication_ed_send).performClick();
		toast("实名认证成功");
		AuthMesasgeActivity done = next(auth, AuthMesasgeActivity.class);
		// After certification the name is masked to its first character plus one asterisk per
		// remaining character: "张三丰" gives "张**", and "李四" in a later test gives "李*".
		assertEquals("张**", text(done, R.id.auth_message_name));
		assertEquals(ID, text(done, R.id.auth_message_name_num));
		assertEquals("1", State.user(SettingsTest.NEW).getString("UF_IS_CERT"));
		assertEquals("张三丰", State.user(SettingsTest.NEW).getString("uf_name"));
		// Once certified, tapping the name row opens nothing.
		done.findViewById(R.id.auth_message_name_ll).performClick();
		assertNull(shadowOf(done).getNextStartedActivity());
	}

	@Test
	public void certificationChecksTheInputAndShowsTheServersRefusal() throws Exception {
		SettingsTest.newUser();
		main(SettingsTest.NEW, R.id.tab_me);
		AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		// Each case holds name, number and expected toast, tried in order: empty name, empty
		// number, 17 characters, a number DEMO already certified, and an underage one.
		String[][] cases = {{"", ID, "请输入真实姓名"}, {"张三丰", "", "请输入身份证号"}, {"张三丰", "11010119900101123", "请输入正确的身份证号"},
				{"张三丰", State.user(DEMO).getString("uf_cc"), "该身份证号已被认证"}, {"张三丰", "110101201501011234", "未满18周岁不能进行实名认证"}};
		for (String[] c : cases) {
			type(auth, R.id.authentication_ed_name, c[0]);
			type(auth, R.id.authentication_ed_num, c[1]);
			auth.findViewById(R.id.authentication_ed_send).performClick();
			toast(c[2]);
		}
		// None of the refusals closes the form, and the flag stays "0" on both the server and in
		// the preferences.
		assertFalse(auth.isFinishing());
		assertEquals("0", State.user(SettingsTest.NEW).getString("UF_IS_CERT"));
		assertEquals("0", prefs().getString("UF_IS_CERT", ""));
	}

	@Test
	public void theAuthenticationInfoTakesTheStatusFromTheServer() throws Exception {
		SettingsTest.newUser();
		main(SettingsTest.NEW, R.id.tab_me);
		// Certification is set on the server only after login, so the info screen must fetch it
		// itself. waitUntil polls until that asynchronous answer has filled the name field.
		State.user(SettingsTest.NEW).fluentPut("UF_IS_CERT", "1").fluentPut("uf_name", "李四").fluentPut("uf_cc", ID);
		final AuthMesasgeActivity info = Robolectric.buildActivity(AuthMesasgeActivity.class).setup().get();
		waitUntil(() -> "李*".equals(text(info, R.id.auth_message_name)));
		assertEquals(ID, text(info, R.id.auth_message_name_num));
		assertEquals("1", prefs().getString("UF_IS_CERT", ""));
	}

	@Test
	public void changingTheLoginPasswordSignsOutAndTheNewOneWorks() throws Exception {
		// The session comes from signInWithGesture, so main is called with null and no second
		// sign-in happens.
		AccountTest.signInWithGesture();
		MainActivity main = main(null, R.id.tab_me).get();
		main.findViewById(R.id.psw_manage).performClick();
		PswManageActivity manage = next(main, PswManageActivity.class);
		manage.findViewById(R.id.psw_rl_change_pad).performClick();
		LoginPadChangeActivity change = next(manage, LoginPadChangeActivity.class);
		type(change, R.id.chanege_password_old_pad, DEMO_PWD);
		type(change, R.id.chanege_password_new_pad, "abc456");
		type(change, R.id.chanege_password_new_pad_again, "abc456");
		change.findViewById(R.id.change_btn_ok).performClick();
		// A successful change signs out: main finishes, is_login drops to 0 and the saved gesture
		// is cleared to "". The server then holds the MD5 of the new password, and signing in with
		// it must work.
		toast("密码修改成功，请重新登录");
		next(change, UserLoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(0, store().getIntDate("is_login"));
		assertEquals("", gesture());
		assertEquals(MD5Utils.MD5("abc456"), State.user(DEMO).getString("uf_pwd"));
		signIn(DEMO, "abc456");
	}

	@Test
	public void thePasswordChangeChecksTheInputAndTheOldPassword() throws Exception {
		main(DEMO, R.id.tab_me);
		LoginPadChangeActivity change = Robolectric.buildActivity(LoginPadChangeActivity.class).setup().get();
		// The cases run in order: missing old password, missing new password, "abc45" (5
		// characters, below the 6–16 range), mismatched repeat, and finally a wrong old password
		// with otherwise valid input.
		String[][] cases = {{"", "abc456", "abc456", "请输入原密码"}, {DEMO_PWD, "", "", "请输入新密码"}, {DEMO_PWD, "abc45", "abc45", "新密码为6-16位"},
				{DEMO_PWD, "abc456", "abc457", "两次输入的新密码不一致"}, {"abc124", "abc456", "abc456", "原密码错误"}};
		for (String[] c : cases) {
			type(change, R.id.chanege_password_old_pad, c[0]);
			type(change, R.id.chanege_password_new_pad, c[1]);
			type(change, R.id.chanege_password_new_pad_again, c[2]);
			change.findViewById(R.id.change_btn_ok).performClick();
			toast(c[3]);
		}
		// After every refusal the screen stays open, the server password is unchanged and the user
		// remains logged in.
		assertFalse(change.isFinishing());
		assertEquals(MD5Utils.MD5(DEMO_PWD), State.user(DEMO).getString("uf_pwd"));
		assertEquals(1, store().getIntDate("is_login"));
	}

	// ---- B's gesture lock ----

	/** Sends the app to the background and brings it back, as the home key and the launcher would. */
	static void leaveAndComeBack(ActivityController<?> c) {
		// Lists this process as the only running one. It is marked CACHED while the activity
		// pauses and stops, then FOREGROUND before restart, start and resume, so the app sees
		// itself leave and come back.
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo p = new RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
		p.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Collections.singletonList(p));
		c.pause().stop();
		p.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		c.restart().start().resume();
	}

	@Test
	public void backFromTheBackgroundTheLockOpensAndTheRightPatternUnlocks() throws Exception {
		AccountTest.signInWithGesture();
		// unlocked is reset so that returning from the background requires the lock.
		AppStateHolder.unlocked = false;
		ActivityController<MainActivity> c = main(null, R.id.tab_home);
		leaveAndComeBack(c);
		LockLoginActivity lock = next(c.get(), LockLoginActivity.class);
		assertEquals("请输入手势密码", text(lock, R.id.login_toast));
		// A wrong pattern leaves four tries.
		draw(lock, 6, 7, 8, 5);
		assertEquals("密码错误，还可以输入4次", text(lock, R.id.tv_lock_login_tip));
		// This pattern unlocks: the lock screen and the old MainActivity both finish, a new
		// MainActivity is started and unlocked becomes true.
		draw(lock, 0, 1, 2, 5);
		next(lock, MainActivity.class);
		assertTrue(lock.isFinishing());
		assertTrue(c.get().isFinishing());
		assertTrue(AppStateHolder.unlocked);
	}

	@Test
	public void fiveWrongPatternsClearTheLoginAndOpenTheLogin() throws Exception {
		AccountTest.signInWithGesture();
		MainActivity main = main(null, R.id.tab_home).get();
		LockLoginActivity lock = Robolectric.buildActivity(LockLoginActivity.class).setup().get();
		// Four wrong patterns leave one try while the login still holds.
		for (int i = 0; i < 4; i++) draw(lock, 0, 1, 2, 4);
		assertEquals("密码错误，还可以输入1次", text(lock, R.id.tv_lock_login_tip));
		assertEquals(1, store().getIntDate("is_login"));
		// The fifth attempt counts even though only two dots are drawn. It clears is_login and the
		// gesture and opens the login screen.
		draw(lock, 0, 1);
		next(lock, UserLoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(0, store().getIntDate("is_login"));
		assertEquals("", gesture());
	}

	@Test
	public void aForgottenPatternIsClearedForANewLogin() throws Exception {
		AccountTest.signInWithGesture();
		LockLoginActivity lock = Robolectric.buildActivity(LockLoginActivity.class).setup().get();
		// Confirming "forgot gesture" clears the saved pattern and sends the user to the login
		// screen.
		AccountTest.click(lock.getWindow().getDecorView(), "忘记手势密码");
		answer(R.id.positiveButton, null);
		next(lock, UserLoginActivity.class);
		assertEquals("", gesture());
		// 没有手势密码时先设置
		lock = Robolectric.buildActivity(LockLoginActivity.class).setup().get();
		SetPasswordActivity set = next(lock, SetPasswordActivity.class);
		// The pattern is drawn twice to confirm it, and it is stored as comma-joined dot indices,
		// for example "3,4,5,8".
		draw(set, 3, 4, 5, 8);
		draw(set, 3, 4, 5, 8);
		assertEquals("3,4,5,8", gesture());
		assertTrue(set.isFinishing());
	}

	@Test
	public void theLockSwitchAsksForTheLoginPasswordAndTurnsTheLockOff() throws Exception {
		AccountTest.signInWithGesture();
		ActivityController<MainActivity> c = main(null, R.id.tab_me);
		c.get().findViewById(R.id.psw_manage).performClick();
		PswManageActivity manage = next(c.get(), PswManageActivity.class);
		UISwitchButton lockSwitch = (UISwitchButton) manage.findViewById(R.id.btn);
		assertTrue(lockSwitch.isChecked());
		// Tapping the checked switch asks for the login password first. A wrong password keeps the
		// switch on.
		lockSwitch.performClick();
		answer(R.id.btn_dialog_positive, "abc124");
		toast("登录密码错误");
		assertTrue(lockSwitch.isChecked());
		answer(R.id.btn_dialog_positive, DEMO_PWD);
		toast("手势密码已关闭");
		assertFalse(lockSwitch.isChecked());
		assertFalse(prefs().getBoolean("isLockOpen", true));
		// With the lock off, backgrounding and returning starts nothing.
		leaveAndComeBack(c);
		AccountTest.nothingHappens(c.get());
		lockSwitch.performClick();
		// Cancelling the password dialog leaves the switch off. Only a correct password turns it
		// back on and sets isLockOpen.
		answer(R.id.btn_dialog_negative, null);
		assertFalse(lockSwitch.isChecked());
		lockSwitch.performClick();
		answer(R.id.btn_dialog_positive, DEMO_PWD);
		toast("手势密码已开启");
		assertTrue(prefs().getBoolean("isLockOpen", false));
	}

	@Test
	public void theGestureIsChangedAfterTheLoginPassword() throws Exception {
		AccountTest.signInWithGesture();
		PswManageActivity manage = Robolectric.buildActivity(PswManageActivity.class).setup().get();
		manage.findViewById(R.id.psw_rl_change_handpad).performClick();
		// Changing the gesture needs the login password. A wrong one leaves the dialog up for a
		// second attempt, which is why a second answer follows.
		answer(R.id.btn_dialog_positive, "abc124");
		toast("登录密码错误");
		answer(R.id.btn_dialog_positive, DEMO_PWD);
		SetPasswordActivity set = next(manage, SetPasswordActivity.class);
		draw(set, 6, 7, 8, 5);
		draw(set, 6, 7, 8, 5);
		assertEquals("6,7,8,5", gesture());
		assertTrue(set.isFinishing());
	}

	// ---- More ----

	static void opensPage(Activity from, int row, String title, String page) throws Exception {
		// Each row opens the web screen with the given title and loads the fixed base URL plus the
		// page name. trim() tolerates whitespace around the loaded URL.
		from.findViewById(row).performClick();
		MroeWebviewActivity web = next(from, MroeWebviewActivity.class);
		assertEquals(title, text(web, R.id.textView1));
		assertEquals("http://api.app.example/allExplain/v2/" + page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().trim());
	}

	@Test
	public void theMoreTabOpensTheSafetyAndHelpPages() throws Exception {
		MainActivity main = main(null, R.id.tab_more).get();
		main.findViewById(R.id.sure_safe).performClick();
		SureSafeActivity safe = next(main, SureSafeActivity.class);
		opensPage(safe, R.id.info_safe_webview, "数据安全", "getSjaq");
		opensPage(safe, R.id.touzi_safe_webview, "投资安全", "getTzaq");
		opensPage(safe, R.id.zijin_safe_webview, "资金安全", "getZjaq");
		opensPage(safe, R.id.yinsi_safe_webview, "隐私安全", "getYsaq");
		main.findViewById(R.id.app_help).performClick();
		AppHelpActvity help = next(main, AppHelpActvity.class);
		opensPage(help, R.id.help_problem, "常见问题", "getCjwt");
		opensPage(help, R.id.help_account, "账户操作", "getZhcz");
		opensPage(help, R.id.help_touzi, "投资相关", "getTzxg");
		opensPage(help, R.id.help_pay, "充值提现", "getCztx");
		main.findViewById(R.id.contact_we).performClick();
		// The contact screen must show the customer-service phone label.
		assertTrue(texts(next(main, ContactWeActivity.class).getWindow().getDecorView()).contains("客服电话"));
		main.findViewById(R.id.recommed_friend).performClick();
		Intent share = shadowOf(main).getNextStartedActivity();
		// Recommending a friend starts a system chooser rather than an app screen.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Earlier toasts are cleared so the check below sees only the update check's message.
		ShadowToast.reset();
		main.findViewById(R.id.update_new).performClick();
		toast("当前已是最新版本");
	}

	@Test
	public void theStaticScreensShowTheirText() throws Exception {
		Activity nine = Robolectric.buildActivity(NinePointsActivity.class).setup().get();
		assertTrue(texts(nine.getWindow().getDecorView()).contains("连续输错5次需重新登录"));
		Activity friend = Robolectric.buildActivity(RecommedFriendActivity.class).setup().get();
		assertTrue(texts(friend.getWindow().getDecorView()).contains("推荐给好友"));
		AccountTest.click(friend.getWindow().getDecorView(), "返回");
		assertTrue(friend.isFinishing());
	}

	// ---- widgets (B's and the program's) ----

	static void touch(View v, int action, float x, float y) {
		// The event's eventTime is set 500 ms after its downTime. It goes straight to
		// onTouchEvent, bypassing dispatch and any parent interception, and is recycled
		// afterwards.
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now + 500, action, x, y, 0);
		v.onTouchEvent(e);
		e.recycle();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones, and throws if the name is absent. setAccessible opens private fields.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void aSwitchWhoseDragIsTakenByTheParentGoesBackToItsState() throws Exception {
		Activity a = Robolectric.buildActivity(NinePointsActivity.class).setup().get();
		UISwitchButton sw = new UISwitchButton(a);
		// A new switch starts checked, so thumbX holds the checked end position.
		float end = (Float) field(sw, "thumbX");
		touch(sw, MotionEvent.ACTION_DOWN, 40, 10);
		// Dragging left from 40 to 25 moves the thumb away from that end.
		touch(sw, MotionEvent.ACTION_MOVE, 25, 10);
		assertTrue((Float) field(sw, "thumbX") < end);
		// CANCEL stands in for the parent taking the drag. After a second of animation the thumb
		// must be exactly back at the end, with the normal thumb drawable, still checked.
		touch(sw, MotionEvent.ACTION_CANCEL, 25, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(end, (Float) field(sw, "thumbX"), 0f);
		assertTrue(field(sw, "thumb") == field(sw, "normalThumb"));
		assertTrue(sw.isChecked());
	}

	@Test
	public void draggingTheLockSwitchAsksForThePasswordLikeATap() throws Exception {
		AccountTest.signInWithGesture();
		PswManageActivity manage = Robolectric.buildActivity(PswManageActivity.class).setup().get();
		UISwitchButton lockSwitch = (UISwitchButton) manage.findViewById(R.id.btn);
		// A drag from 40 to 5 released there does not flip the switch itself. After the animation
		// it is still checked and the password dialog is up, as for a tap.
		touch(lockSwitch, MotionEvent.ACTION_DOWN, 40, 10);
		touch(lockSwitch, MotionEvent.ACTION_MOVE, 5, 10);
		touch(lockSwitch, MotionEvent.ACTION_UP, 5, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(lockSwitch.isChecked());
		answer(R.id.btn_dialog_positive, DEMO_PWD);
		toast("手势密码已关闭");
		assertFalse(lockSwitch.isChecked());
		assertFalse(prefs().getBoolean("isLockOpen", true));
	}

	@Test
	public void theLineChartDrawsItsSixSegmentsAtTheLastStep() throws Exception {
		Activity a = Robolectric.buildActivity(NinePointsActivity.class).setup().get();
		String[] seven = {"1", "2", "3", "4", "5", "6", "7"};
		LineView line = new LineView(a);
		// Seven labels and seven values give seven points, joined by six segments.
		line.setData(seven, seven, "");
		line.beginDrawing();
		// animationStep is set straight to the last step so a single draw covers every segment.
		// drawn must then be true.
		line.animationStep = 7;
		line.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertTrue(line.drawn);
	}

	@Test
	public void theBouncingScrollViewForgetsAPullOnceItIsReleased() throws Exception {
		Activity a = Robolectric.buildActivity(NinePointsActivity.class).setup().get();
		// The layout is inflated only for its bouncing ScrollView. Measuring and laying it out at
		// exactly 480×200 gives the content real bounds.
		View page = LayoutInflater.from(a).inflate(R.layout.activity_licai_join, null);
		ScrollView scroll = (ScrollView) page.findViewById(R.id.scrollView);
		ViewGroup content = (ViewGroup) scroll.getChildAt(0);
		scroll.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 480, 200);
		int bottom = content.getBottom();
		// 在顶部下拉再松开，弹回原位
		touch(scroll, MotionEvent.ACTION_DOWN, 100, 100);
		touch(scroll, MotionEvent.ACTION_MOVE, 100, 100);
		// A 60 px pull at the top moves the content down 30 px, half the finger distance. Release
		// brings it back to 0.
		touch(scroll, MotionEvent.ACTION_MOVE, 100, 160);
		assertEquals(30, content.getTop());
		touch(scroll, MotionEvent.ACTION_UP, 100, 160);
		assertEquals(0, content.getTop());
		// 内容变高后，再点一下不会退回旧的大小
		View more = new View(a);
		more.setMinimumHeight(100);
		// The content grows by 100 px. A later tap must not restore the bounds saved before it
		// grew.
		content.addView(more);
		scroll.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 480, 200);
		assertEquals(bottom + 100, content.getBottom());
		touch(scroll, MotionEvent.ACTION_DOWN, 100, 100);
		touch(scroll, MotionEvent.ACTION_UP, 100, 100);
		assertEquals(bottom + 100, content.getBottom());
		// 在中间滑动后松开，下一次在顶部的第一下移动不平移内容
		scroll.scrollTo(0, 40);
		touch(scroll, MotionEvent.ACTION_DOWN, 100, 300);
		touch(scroll, MotionEvent.ACTION_MOVE, 100, 300);
		touch(scroll, MotionEvent.ACTION_MOVE, 100, 290);
		touch(scroll, MotionEvent.ACTION_UP, 100, 290);
		scroll.scrollTo(0, 0);
		touch(scroll, MotionEvent.ACTION_DOWN, 100, 100);
		touch(scroll, MotionEvent.ACTION_MOVE, 100, 100);
		assertEquals(0, content.getTop());
	}
}
