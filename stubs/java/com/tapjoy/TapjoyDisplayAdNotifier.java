// Stand-in for the Tapjoy offer-wall ad service (can't be had): the callback ttt implements.
package com.tapjoy;

public interface TapjoyDisplayAdNotifier {
	void getDisplayAdResponse(android.view.View adView);
	void getDisplayAdResponseFailed(String error);
}
