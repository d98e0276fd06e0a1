// Stand-in for the Tapjoy offer-wall ad service (can't be had): the callback ttt implements.
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);
	void getUpdatePointsFailed(String error);
}
