// Stand-in for the Helpshift FAQ support service (can't be had): it logs the request.
package com.helpshift;

import android.app.Activity;
import android.util.Log;

public class Helpshift {
	public static void showFAQs(Activity activity) {
		Log.i("Helpshift", "showFAQs " + activity.getClass().getSimpleName());
	}
}
