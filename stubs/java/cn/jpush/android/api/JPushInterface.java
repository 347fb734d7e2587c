// Stand-in for the JPush SDK: no push service here; the calls only log.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static final String TAG = "JPushInterface";
	private static boolean debug;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	/**
	 * Only logs in debug mode, where JPush starts its push service.
	 */
	public static void init(Context context) {
		if (debug) {
			Log.d(TAG, "init (stand-in, no push service)");
		}
	}

	public static void onResume(Context context) {
		if (debug) {
			Log.d(TAG, "onResume " + context.getClass().getName());
		}
	}

	public static void onPause(Context context) {
		if (debug) {
			Log.d(TAG, "onPause " + context.getClass().getName());
		}
	}
}
