// Stand-in for the Tapjoy offer-wall ad service (can't be had): its log switch.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
	public static void enableLogging(boolean enable) {
		Log.i("TapjoyLog", "logging " + enable);
	}
}
