// Stand-in for an analytics SDK (start-up side): no analytics service here; init does nothing.
package com.analytics.sdk;

import android.content.Context;

public class AnalyticsHelper {

	private AnalyticsHelper() {
	}

	public static void init(Context context) {
	}
}
