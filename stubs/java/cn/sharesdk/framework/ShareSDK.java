// Stand-in for the ShareSDK framework: no share service to register with here; initSDK does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}
}
