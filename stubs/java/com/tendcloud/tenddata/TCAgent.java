// Stand-in for the TalkingData SDK: no analytics service here; init does nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

	private TCAgent() {
	}

	public static void init(Context context) {
	}
}
