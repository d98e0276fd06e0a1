// Stand-in for the Google Analytics tracker (an ad and analytics service, can't be had): it only logs.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void startNewSession(String accountId, Context context) {
		Log.i("GoogleAnalytics", "session " + accountId);
	}

	public void stopSession() {
		Log.i("GoogleAnalytics", "session stopped");
	}
}
