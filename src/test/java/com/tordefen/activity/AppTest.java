package com.tordefen.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.tordefen.activity.ui.other.lock.SetPasswordActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.PlatformServer;
import server.State;

/** Base of the app's tests: the server replacement in-process, a fresh store per test, and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		PlatformServer.start();
	}

	@Before
	public void freshState() throws Exception {
		State.reset();
		clearStatic("com.tordefen.activity.logic.data.SharedManager", "dataManager", null);
		com.tordefen.activity.ui.BaseActivity.mActivities.clear();
	}

	/** Lets the requests of this test be answered and handled, so that none lands in the next test. */
	@After
	public void drainRequests() throws Exception {
		for (int quiet = 0, i = 0; quiet < 4 && i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			quiet = PlatformServer.active() == 0 ? quiet + 1 : 0;
			Thread.sleep(25);
		}
	}

	static void clearStatic(String cls, String field, Object value) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper (its clock advancing), with short sleeps for the server's answers, until the condition holds (20 s at most). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) return;
			Thread.sleep(50);
		}
		assertTrue("timed out waiting", condition.call());
	}

	/** Waits for the activity to start another one and builds it. */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		final Activity a = from;
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(a).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertTrue("started " + started[0].getComponent(), started[0].getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** A tab's activity, started from the Intent its TabHost recorded. */
	@SuppressWarnings("deprecation")
	public static Activity startTab(TabActivity host, String tag, Class<? extends Activity> type) {
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The seed's user: certified, with a bound card, a balance, purchases and scatter bids. */
	public static final String DEMO = "13800000000", DEMO_PWD = "abc123", DEMO_PAY = "123456";

	/** Logs in through the program's login screen; returns the screen it opened next. */
	public static Activity signIn(String phone, String pwd) throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
		((EditText) login.findViewById(R.id.pwd_edit)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
		return next(login, SetPasswordActivity.class);
	}

	/** Every text shown under the view, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
		}
	}

	/** A finger's tap on the view: unlike performClick, a view that is not clickable ignores it. */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
