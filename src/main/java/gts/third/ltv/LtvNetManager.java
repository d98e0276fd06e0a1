/*
 * Sends one HTTP GET to a given URL with the device id as the imei query parameter. The reply or
 * the error is only logged. The init method must run first, because it creates the shared static
 * request object and registers this object as its listener.
 */
package gts.third.ltv;

import android.content.Context;
import android.net.Uri;

import gts.third.Tools;

import xhttpsdk.com.xhttpAsync;

// Reports the player's login to the LTV server.
public class LtvNetManager implements xhttpAsync.OnCompleteListener,
		xhttpAsync.OnErrorListener {
	public static Context context;
	static xhttpAsync httpAsync;

	/**
	 * Calling loginInfo before init would use a null httpAsync. Calling init again replaces the
	 * static object and its listener.
	 */
	public void init(Context ct) {
		context = ct;

		httpAsync = new xhttpAsync(1, 10000); // 最大线程数为1,连接超时为10s
		httpAsync.setOnCompleteListener(this);
		httpAsync.setOnErrorListener(this);
	}

	public void loginInfo(String url, String imei) {
		// Request code 0 is not checked, because both callbacks only log.
		httpAsync.get(0, Uri.parse(url).buildUpon()
				.appendQueryParameter("imei", imei).build().toString());
	}

	@Override
	public void onComplete(xhttpAsync manager, Object result, int hash, int type) {
		Tools.GTLOG("ltv", "login: " + result);
	}

	@Override
	public void onError(xhttpAsync manager, Exception e, int hash, int type) {
		Tools.GTLOGE("ltv", "login failed: " + e);
	}
}
