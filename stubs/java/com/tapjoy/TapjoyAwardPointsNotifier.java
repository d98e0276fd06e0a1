// Stand-in for the Tapjoy offer-wall ad service (can't be had): the callback ttt implements.
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	void getAwardPointsResponse(String currencyName, int pointTotal);
	void getAwardPointsResponseFailed(String error);
}
