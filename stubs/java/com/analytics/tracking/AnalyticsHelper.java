// Stand-in for an analytics SDK (tracking side): no analytics service here; trackActivity does nothing.
package com.analytics.tracking;

import android.app.Activity;

public class AnalyticsHelper {

	private AnalyticsHelper() {
	}

	public static void trackActivity(Activity activity) {
	}
}
