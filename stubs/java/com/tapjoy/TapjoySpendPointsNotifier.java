// Stand-in for the Tapjoy offer-wall ad service (can't be had): the callback ttt implements.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);
	void getSpendPointsResponseFailed(String error);
}
