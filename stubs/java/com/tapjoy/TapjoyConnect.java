// Stand-in for the Tapjoy offer-wall ad service (can't be had). It keeps a point balance, 0 at
// start; getTapPoints answers it and spendTapPoints lowers it, refusing more than it holds. The
// rest only log.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {
	static final String CURRENCY = "points";
	static TapjoyConnect instance;
	int balance;
	TapjoyEarnedPointsNotifier earnedPointsNotifier;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.i("Tapjoy", "connect " + appId);
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	/**
	 * Answers at once; the real Tapjoy SDK replies later, after asking its server.
	 */
	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > balance) {
			notifier.getSpendPointsResponseFailed("balance too low");
			return;
		}
		balance -= amount;
		notifier.getSpendPointsResponse(CURRENCY, balance);
	}

	public void showOffers() {
		Log.i("Tapjoy", "showOffers");
	}

	public void showFeaturedAppFullScreenAd() {
		Log.i("Tapjoy", "showFeaturedAppFullScreenAd");
	}

	public void actionComplete(String actionId) {
		Log.i("Tapjoy", "actionComplete " + actionId);
	}
}
