/*
 * Hosts the native game in an Android activity and acts as its bridge to Java. Static methods
 * called from native code either answer at once (version, network state, carrier, encryption) or
 * post a message code to seanhandler. Its handleMessage then does the UI work on the thread that
 * ran onCreate. Results go back to native code through Cocos2dxMessages.SendMessgesS or
 * SendMessgesI, keyed by a small integer channel. onCreate must run before any static entry point,
 * because it sets saveManager, ctx, seanhandler and s_ttt, which those methods share. Tapjoy
 * callbacks turn each refreshed point balance into a spend, and the confirmed amount is forwarded
 * to native code.
 */
package gts.td2.am.full;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.cynetia.empire.towerdefense.ru.R;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import peldelin.AddOn.GTNetManager;

import gts.third.Rsa;
import gts.third.TalkingDataActivity;
import gts.third.TermWebView;
import gts.third.Tools;
import gts.third.gtscloud.ExitApplication;
import gts.third.gtscloud.InfoActivity;
import gts.third.gtscloud.MySaveManager;
import gts.third.gtscloud.SaveActivity;
import gts.third.helpshift.HelpshiftActivity;
import gts.third.ltv.LtvNetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxMessages;

public class ttt extends HelpshiftActivity implements
		TapjoyAwardPointsNotifier, TapjoyDisplayAdNotifier,
		TapjoyEarnedPointsNotifier, TapjoyFeaturedAppNotifier, TapjoyNotifier,
		TapjoySpendPointsNotifier {
	private static final String TAG = "Cocos2dTest";

	Cocos2dxMessages cocos2dxMsg;
	/**
	 * Static handle on the running activity, assigned in onCreate after the handler exists;
	 * myView, getImei and callPhone use it as their Context.
	 */
	public static ttt s_ttt = null;
	static {
		// Runs when the class is initialized, so the native library is loaded before onCreate or
		// any native method such as TransTapjoyPointsToMoney can be reached.
		System.loadLibrary("gts_app_1.3.5");
	}

	/**
	 * Device identifier cached in the "imei" preference; it stays empty until onCreate reads or
	 * generates it.
	 */
	public static String cImei = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		// Keeps the display from sleeping while this activity's window is shown.
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		cocos2dxMsg = new Cocos2dxMessages(this);

		saveManager = new MySaveManager();
		// Mode 0 is Context.MODE_PRIVATE; the editor is stored on saveManager so that updateData
		// and writeDataToFile write to this same preferences file, and it must be set before
		// getData is called.
		saveManager.gameStoreData = getSharedPreferences("MySaveFile1", 0);
		saveManager.editor = saveManager.gameStoreData.edit();
		cImei = saveManager.getData("imei", "");
		// First launch has no stored id, so one is generated and written back at once, and later
		// launches reuse the same value.
		if (cImei == "") {
			Tools.GTLOG("cImei", "cImei==null");
			cImei = getMyImei();
			saveManager.updateData("imei", cImei);
			saveManager.writeDataToFile();
		}
		Tools.GTLOG("cImei", "cImei:" + cImei);
		GTNetManager netM = new GTNetManager();
		netM.init(this.context);
		GTNetManager.checkNotification();
		String strModel = android.os.Build.MODEL;
		// Sends the device model string to native code on string channel 0.
		Cocos2dxMessages.SendMessgesS(0, strModel);

		// ctx is the context used by callJavaFunc_isHaveNet and callJavaFunc_isHaveNetEnv, so
		// calling them before this line throws NullPointerException.
		ctx = this;

		// A Handler binds to the looper of the thread that creates it, here the UI thread, so
		// messages posted by static methods from any thread are handled there.
		seanhandler = new MyHandler();

		TapjoyLog.enableLogging(true);

		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
				"YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY");

		s_ttt = this;

		// Starts the analytics session that onDestroy stops.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-XXXXXXXX-X", this);

		// Registering before getTapPoints means the balance request started here reports back
		// through getUpdatePoints, which spends the whole balance.
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		ltvnetManager = new LtvNetManager();
		ltvnetManager.init(this.context);
		// Reports a login to the LTV service using the URL from resources and the device id
		// settled above.
		ltvnetManager.loginInfo(context.getString(R.string.url_ltv_login),
				cImei);

	}

	/**
	 * Key string handed to Rsa.encrypt by callJavaFunc_rsaPubEn.
	 */
	public static String pubkey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKijpSz1xuCbdiZ4A1iUfbbWLCl8bGrykMGlhysXcFe3E9o1ePr/d2P04yTySK8ZhwinEbu7QDPpDfEmdw2nHJo9hX7fajwpCyUpszfJ81gESBB5n9kIK6hWZyHQCt8x6D0zjyqbNjrc2X6KWMAH2QUxFgNHqlsRDbWEHHPz6ltwIDAQAB";
	
	/**
	 * Encrypts with Rsa and then replaces every literal '+' in the result with "goodteam", so an
	 * output such as "ab+c+" becomes "abgoodteamcgoodteam"; the backslashes make the regex match
	 * the plus sign itself.
	 */
	public static String callJavaFunc_rsaPubEn(String tobeEncrypt) {
		String str = Rsa.encrypt(tobeEncrypt, pubkey);
		str = str.replaceAll("\\+", "goodteam");
		return str;
	}

	/**
	 * -1 and the empty string mark the two values as not yet read; both getters fill both fields
	 * from one PackageInfo lookup, so whichever runs first caches the other.
	 */
	public static int versionCode = -1;
	public static String versionName = "";

	/**
	 * Returns the cached code when it is 0 or more; on NameNotFoundException it returns -1 and
	 * leaves the cache empty, so the next call tries again.
	 */
	public static int callJavaFunc_getVersionCode() {
		if (versionCode > -1) {
			return versionCode;
		} else {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				versionName = pinfo.versionName;
				versionCode = pinfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Tools.GTLOG("getVersionCode", e.getMessage());
			}
			return versionCode;
		}
	}

	/**
	 * Same lazy lookup as the code getter, but the cache test is a non-empty name; a failed lookup
	 * returns "" and is retried on the next call.
	 */
	public static String callJavaFunc_getVersionName() {
		if (versionName.length() > 0) {
			return versionName;
		} else {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				versionName = pinfo.versionName;
				versionCode = pinfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Tools.GTLOG("getVersionCode", e.getMessage());
			}
			return versionName;
		}
	}

	/**
	 * Passes on the channel id held statically by TalkingDataActivity.
	 */
	public static String callJavaFunc_getChannelName() {
		return TalkingDataActivity.channelId;
	}

	public static boolean bRecieveAd = false;
	public static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	public static Context ctx;
	public static MyHandler seanhandler;
	/**
	 * Last visibility requested through callJavaFunc_showOrHideAds.
	 */
	static boolean m_bShowAd = false;

	public static LtvNetManager ltvnetManager;
	public static MySaveManager saveManager;

	LinearLayout adLinearLayout;

	private EditText editView;

	/**
	 * Fallback chain: telephony device id, then the Wi-Fi MAC address, then
	 * System.currentTimeMillis as a decimal string (a 13-digit millisecond count). A null device
	 * id makes equals throw, and the catch then runs the same MAC-then-time steps, so the usual
	 * result is non-empty.
	 */
	public String getMyImei() {
		String s_imei = "";

		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = mTelephonyMgr.getDeviceId();
			if (imei.equals("")) {
				imei = getLocalMacAddress();
			}
			if (imei.equals("")) {
				long currentTime = System.currentTimeMillis();
				imei = String.valueOf(currentTime);
			}
			s_imei = imei;
		} catch (Exception e) {
			try {
				s_imei = getLocalMacAddress();
			} catch (Exception e1) {
				s_imei = "";
			}
			if (s_imei == null || s_imei.equals("")) {
				long currentTime = System.currentTimeMillis();
				s_imei = String.valueOf(currentTime);
			}
		}
		return s_imei;
	}

	// 获取本地Mac地址
	public static String getLocalMacAddress() {
		// Reads the MAC address of the current Wi-Fi connection info; the static context must
		// already be set.
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Defers startSave to the handler through code 6, so the activity is started on the UI thread.
	 */
	public static void doSave() {
		seanhandler.sendEmptyMessage(6);
	}

	public void startSave() {
		// With no "myid" stored, the account info screen opens first; once an id exists, the save
		// screen opens directly.
		if (saveManager.getData("myid", "").equals("")) {
			Intent intent = new Intent();
			intent.setClass(context, InfoActivity.class);
			startActivity(intent);
			Tools.GTLOG("test", "test========");
		} else {
			Intent intent = new Intent();
			intent.setClass(context, SaveActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Handler codes from 20 up; codes 0 to 6 and 30 are used as bare literals by the senders and
	 * by MyHandler.
	 */
	public static final int MSG_ID_CLIPBOARDNULL = 20;
	public static final int MSG_ID_CLIPBOARD = 21;
	public static final int MSG_ID_CALLPHONE = 22;
	public static final int MSG_ID_SENDEMAIL = 23;
	public static final int MSG_ID_SHOWTERMS = 24;
	public static final int MSG_ID_LOGINFB = 25;

	// 屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning false for the back key without calling super.onKeyDown keeps Activity from
		// starting its default back handling, so back does not close the game; every other key
		// goes to super.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK: {
			return false;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps each message code to one UI action; most codes are posted by a matching static method
	 * in this class.
	 */
	public class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Codes 0 and 1 come from callJavaFunc_showOrHideAds and lead to no action here.
			case 0: {
				break;
			}
			case 1: {
				break;
			}
			// Replies to native code on string channel 2 with the stored or freshly read id.
			case 2: {// getimei
				ttt.getImei();
				break;
			}
			case 3: {// savepic
				ttt.this.myView();
				break;
			}

			// Codes 3 and 4 both show the same saved-map toast.
			case 4: {// alreadysavepic popupdialog
				ttt.this.myView();
				break;
			}
			// Posted by pasteClip when reading the clipboard throws; shows a toast saying the
			// clipboard is empty.
			case MSG_ID_CLIPBOARDNULL: {// clipboard null
				Tools.showToast(context, "剪贴板无内容");
				Log.e("paste", "null");
				break;
			}
			case 5: {// cutpic
				ttt.this.cutPicC();
				break;
			}
			case MSG_ID_CLIPBOARD: {// clipboard
				ttt.this.pasteClip();
				break;
			}

			case 6: {// doSave
				ttt.this.startSave();
				break;
			}

			case MSG_ID_CALLPHONE: {// callPhone
				ttt.this.callPhone();
				break;
			}
			case MSG_ID_SENDEMAIL: {// sendEmail
				ttt.this.sendEmail();
				break;
			}
			case MSG_ID_SHOWTERMS: {// showTerms
				ttt.this.showTerms();
				break;
			}
			case MSG_ID_LOGINFB: {// loginFB
				ttt.this.shareFacebook();
				break;
			}
			// Tells native code to go back by sending "goback" on string channel 4.
			case 30: {
				Tools.GTLOG("return", "...............");
				Cocos2dxMessages.SendMessgesS(4, "goback");
				break;
			}
			}
		}
	}

	/**
	 * Posts MSG_ID_LOGINFB, so this leads to shareFacebook and not to any rating screen.
	 */
	public static void onRate(Context ctx) {
		seanhandler.sendEmptyMessage(MSG_ID_LOGINFB);

	}

	public static void onShare(Context ctx) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				context.getString(R.string.ru_share)
						+ "Googleplay:\u00A0https://play.google.com/store/apps/details?id="
						+ ctx.getPackageName());
		ctx.startActivity(intent);
	}

	public static void paste() {
		seanhandler.sendEmptyMessage(MSG_ID_CLIPBOARD);
	}

	/**
	 * Reads the clipboard text, trims it and sends it on string channel 3; for "  abc \n" native
	 * code gets "abc". The initial "abc" is always overwritten before it is sent. An empty
	 * clipboard makes getText return null, so toString throws and the catch posts the
	 * empty-clipboard toast.
	 */
	public void pasteClip() {
		try {
			String s = "abc";
			Log.e("paste", "in str:" + s);
			ClipboardManager cm = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			String content = cm.getText().toString().trim();
			Log.e("paste", "in content:" + content);
			s = content;
			Log.e("paste", "in str:" + s);
			Cocos2dxMessages.SendMessgesS(3, s);
		} catch (Exception e) {
			e.printStackTrace();
			seanhandler.sendEmptyMessage(MSG_ID_CLIPBOARDNULL);
			Log.e("paste", "null");
		}

	}

	/**
	 * Sends msg unchanged as plain text through the system share chooser flow.
	 */
	public static void onShareWithScore(Context ctx, String msg) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, msg);
		ctx.startActivity(share);
	}

	/**
	 * Posts code 5, whose handler calls cutPicC on the UI thread.
	 */
	public static void cutPicJ() {
		seanhandler.sendEmptyMessage(5);
	}

	public void cutPicC() {
		// Sends integer 0 to native code on integer channel 5.
		Cocos2dxMessages.SendMessgesI(5, 0);
	}
	
	public static void alreadyViewPic(Context ctx) {
		// Posts code 4, which shows the same toast as viewPic.
		seanhandler.sendEmptyMessage(4);
	}

	public static void viewPic(Context ctx) {

		// Decodes share.jpg from the app's data directory; decodeFile returns null when the file
		// is missing or unreadable, and then no copy is saved, though the toast is still posted.
		Bitmap mBitmap = BitmapFactory
				.decodeFile("/data/data/gts.td2.am.full/share.jpg");
		try {
			// format2445 gives the basic yyyyMMdd'T'HHmmss form in this GMT+8 zone, which becomes
			// the file name, so saves made within the same second share one name.
			Time t = new Time("GMT+8");
			t.setToNow(); // 取得系统时间。
			String strTime = t.format2445();
			if (mBitmap != null) {
				saveMyBitmap(strTime, mBitmap);
			}
			// An IOException from saveMyBitmap jumps to the catch and skips this toast.
			seanhandler.sendEmptyMessage(3);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void myView() {
		// Uses s_ttt as the context, so it needs onCreate to have run.
		Toast.makeText(s_ttt, "The battle map has been saved in the directory /sdcard/td2!",
				Toast.LENGTH_LONG).show();

	}

	/**
	 * Writes the bitmap as JPEG at quality 50 to /sdcard/td2/<bitName>.jpg, creating the directory
	 * first when absent; an IOException from createNewFile is passed on to the caller.
	 */
	public static void saveMyBitmap(String bitName, Bitmap mBitmap)
			throws IOException {
		if (!isFileExist()) {
			creatSDDir();
		}
		File f = new File("/sdcard/td2/" + bitName + ".jpg");
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isFileExist() {
		File file = new File("/sdcard/td2/");
		return file.exists();
	}

	/**
	 * mkdir creates only the last path level and reports failure by its return value, which is not
	 * checked here.
	 */
	public static void creatSDDir() {
		File dir = new File("/sdcard/td2/");
		dir.mkdir();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Ends the analytics session started in onCreate; a process killed from the quit dialog
		// never reaches this.
		tracker.stopSession();

	}

	protected void onResume() {
		super.onResume();

		// Asks for the balance on every return to the foreground, so points earned in the offer
		// wall are spent and forwarded through getUpdatePoints.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	}

	/**
	 * Returns isAvailable of the active network, or false when no network is active.
	 */
	public static boolean callJavaFunc_isHaveNet() {
		ConnectivityManager conManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			boolean ava = networkInfo.isAvailable();
			if (ava && bRecieveAd) {
				ava = true;
			}
			return ava;
		} else {
			return false;
		}
	}

	/**
	 * Records the request and posts code 1 to show or 0 to hide.
	 */
	public static void callJavaFunc_showOrHideAds(boolean isShow) {
		m_bShowAd = isShow;

		if (isShow) {
			seanhandler.sendEmptyMessage(1);
		} else {
			seanhandler.sendEmptyMessage(0);
		}
	}

	public static void startTapJoy() {
		// Opens the offer wall; points earned there are picked up by the next balance refresh in
		// onResume.
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	// The points of the last spend asked for, credited once it is confirmed.
	int spendingPoints;

	/**
	 * The whole point balance is spent, which brings the server balance to zero, and forwarded to
	 * native code once the spend is confirmed. Each refresh therefore credits only what was earned
	 * since the last one, and a refused spend credits nothing.
	 */
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// getSpendPointsResponse forwards this stored value, not its own pointTotal argument.
		spendingPoints = pointTotal;
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal,
				this);
	}

	public void getUpdatePointsFailed(String error) {

	}

	private static native void TransTapjoyPointsToMoney(int points);

	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		// Forwards the amount on integer channel 4.
		Cocos2dxMessages.SendMessgesI(4, spendingPoints);
	}

	public void getSpendPointsResponseFailed(String error) {

	}

	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApp) {
		// Shows the featured app full screen as soon as it is delivered.
		TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
	}

	public void getFeaturedAppResponseFailed(String error) {

	}

	/**
	 * Scales the ad to fit the container width while keeping its aspect ratio, and never enlarges
	 * it. A 320x50 ad in a 240-wide layout becomes 240 x (240*50/320) = 240x37 after integer
	 * division; in a 480-wide layout the width is clamped to 320, so it stays 320x50.
	 */
	public void getDisplayAdResponse(View adView) {
		this.adView = adView;

		int ad_width = adView.getLayoutParams().width;
		int ad_height = adView.getLayoutParams().height;

		int desired_width = adLinearLayout.getMeasuredWidth();

		if (desired_width > ad_width)
			desired_width = ad_width;

		ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
				desired_width, desired_width * ad_height / ad_width);
		adView.setLayoutParams(layout);

	}

	public void getDisplayAdResponseFailed(String error) {

	}

	public void getAwardPointsResponse(String currencyName, int pointTotal) {

	}

	public void getAwardPointsResponseFailed(String error) {

	}

	public void earnedTapPoints(int amount) {

	}

	/**
	 * Last display ad delivered by getDisplayAdResponse.
	 */
	View adView;

	GoogleAnalyticsTracker tracker;

	public Object onRetainNonConfigurationInstance() {

		return super.onRetainNonConfigurationInstance();
	}

	/**
	 * Substitutes lowercased locale parts only when a placeholder is present; with locale en_US,
	 * "%lang%_%region%" becomes "en_us". Strings without placeholders come back unchanged.
	 */
	private String replaceLanguageAndRegion(String str) {
		if (str.contains("%lang%") || str.contains("%region%")) {
			Locale locale = Locale.getDefault();
			str = str.replace("%lang%", locale.getLanguage().toLowerCase());
			str = str.replace("%region%", locale.getCountry().toLowerCase());
		}
		return str;
	}

	/**
	 * Builds a non-cancelable warning dialog: OK only dismisses it (null listener), and "learn
	 * more" opens the help address after locale substitution. The Uri is parsed once, when the
	 * dialog is built.
	 */
	public Dialog createDialog(int titleId, int messageId) {
		String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
		final Uri helpUri = Uri.parse(helpUrl);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
				.setTitle(titleId)
				.setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(messageId)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, null)
				.setNegativeButton(R.string.learn_more,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										helpUri);
								startActivity(intent);
							}
						});
		return dialogBuilder.create();
	}

	/**
	 * Activity keeps the dialog returned for each id, so this builds each one once; ids 1 and 2
	 * are the shared warning dialogs, 3 is quit, 1001 and 1002 offer to open sUrl, and any other
	 * id returns null.
	 */
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;

		AlertDialog alert;
		switch (id) {

		case DIALOG_CANNOT_CONNECT_ID: {
			dialog = createDialog(R.string.cannot_connect_title,
					R.string.cannot_connect_message);

			break;
		}
		case DIALOG_BILLING_NOT_SUPPORTED_ID: {
			dialog = createDialog(R.string.billing_not_supported_title,
					R.string.billing_not_supported_message);

			break;
		}
		case QUIT: {
			alert = new AlertDialog.Builder(context).setIcon(R.drawable.icon)
					.setTitle("Are you sure?")
					.setMessage("Do you really want to quit?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Kills the process at once; no later lifecycle callbacks such
									// as onDestroy run.
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								}
							})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
			dialog = alert;
			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
				}
			});

			break;
		}
		// Built like 1002, with its own fixed title, message and button strings.
		case 1001: {

			alert = new AlertDialog.Builder(context)
					.setIcon(R.drawable.icon).setTitle("\ufffd\ufffd\u02be")
					.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\u00b0\u6c7e,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?")
					.setCancelable(false)
					.setPositiveButton("\ufffd\ufffd",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// sUrl is read when the button is pressed, not when the dialog
									// is built.
									Uri uri = Uri.parse(sUrl);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(intent);
								}
							})
					.setNegativeButton("\ufffd\ufffd", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
			dialog = alert;
			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
				}
			});

			break;
		}
		case 1002: {
			alert = new AlertDialog.Builder(context)
					.setIcon(R.drawable.icon).setTitle("NEW VERSION")
					.setMessage("Update to new version?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Uri uri = Uri.parse(sUrl);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(intent);
								}
							})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
			dialog = alert;
			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
				}
			});

			break;
		}
		default:
			dialog = null;
		}
		return dialog;
	}

	public static void buyCrystalByCheckout(int id) {

		Tools.GTLOG("ttt", "buyCrystalByCheckout:" + id);

		// The id is passed on one lower, so 3 becomes 2.
		id -= 1;
		Checkout.buyGoldbyCheckOut(id);
	}

	/**
	 * Wi-Fi with an assigned address counts as online; otherwise it falls back to whether any
	 * active network is available.
	 */
	public static boolean callJavaFunc_isHaveNetEnv() {
		boolean state = false;
		state = isWiFiActive(ctx);
		if (!state) {
			state = isNetworkAvailable(ctx);
			return state;
		}
		return state;
	}

	/**
	 * Reports the offer id to Tapjoy as a completed action.
	 */
	public static void completeTapjoy(String offerID) {
		TapjoyConnect.getTapjoyConnectInstance().actionComplete(offerID);
	}

	public static void showAd() {

	}

	/**
	 * Replies on string channel 2 with the stored id when present. Otherwise it uses the device id
	 * or the MAC address, and finally "" if even the MAC lookup throws. Unlike getMyImei it has no
	 * time-based fallback and stores nothing.
	 */
	public static void getImei() {
		if (saveManager.getData("imei", "") != "") {
			String cImei = saveManager.getData("imei", "");
			Cocos2dxMessages.SendMessgesS(2, cImei);
		} else {
			try {
				TelephonyManager mTelephonyMgr = (TelephonyManager) s_ttt
						.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = mTelephonyMgr.getDeviceId();
				if (imei.equals("")) {
					imei = getLocalMacAddress();
				}
				Cocos2dxMessages.SendMessgesS(2, imei);
			} catch (Exception e) {

				try {
					String imei = getLocalMacAddress();

					if (imei == null) {
						Tools.GTLOG("ok", "err");
					} else {
						Tools.GTLOG("ok", " " + imei);
					}
					Cocos2dxMessages.SendMessgesS(2, imei);
				} catch (Exception e1) {
					Cocos2dxMessages.SendMessgesS(2, "");
				}

			}
		}

	}

	/**
	 * getIpAddress returns the IPv4 address as an int and 0 when none is assigned, so Wi-Fi that
	 * is enabled but not yet connected counts as inactive.
	 */
	public static boolean isWiFiActive(Context inContext) {
		WifiManager mWifiManager = (WifiManager) inContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only when a connectivity service exists, an active network exists and it reports itself
	 * available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {

			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {

				if (info.isAvailable()) {
					return true;
				}

			}
		}
		return false;
	}

	public static void callJavaFunc_showOrHideFullAds(boolean isShow) {
	}

	/**
	 * 返回移动服务器类型 0：mm 1：unicom 2：telecom 3 其他
	 * 
	 */
	public static int mobileServer = -1;

	public static int callJavaFunc_getMobileServer() {
		String imsi = null;
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = telManager.getSubscriberId();

		// The SIM operator is only logged; the result depends on the subscriber id alone.
		String operator = telManager.getSimOperator();

		Tools.GTLOG("mobile", "imsi:" + imsi + " operator:" + operator);

		if (imsi != null) {
			// The IMSI starts with the 3-digit country code and the 2-digit network code. 46000
			// and 46002 map to 0, 46001 to 1, and 46003 to 2. Any other IMSI, or a null one, gives 3.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				Tools.GTLOG("mobile", "mm");
				mobileServer = 0;
			} else if (imsi.startsWith("46001")) {
				Tools.GTLOG("mobile", "unicom");
				mobileServer = 1;
			} else if (imsi.startsWith("46003")) {
				Tools.GTLOG("mobile", "telecom");
				mobileServer = 2;
			} else {
				mobileServer = 3;
			}
		} else {
			Tools.GTLOG("mobile", "null");
			mobileServer = 3;
		}
		Tools.GTLOG("mobile", "other :" + mobileServer);
		return mobileServer;
	}

	public static boolean bInitOfferWall = false;

	/**
	 * Sets bInitOfferWall to true; later calls leave it true.
	 */
	public static void gameInitSuc() {
		if (bInitOfferWall == false) {
			bInitOfferWall = true;
		}
	}

	/**
	 * Dialog ids handled by onCreateDialog, along with the literal ids 1001 and 1002.
	 */
	public static final int DIALOG_CANNOT_CONNECT_ID = 1;
	public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	public static final int QUIT = 3;

	public static void phone() {
		// Posts code 22 so that callPhone runs on the UI thread.
		seanhandler.sendEmptyMessage(MSG_ID_CALLPHONE);
	}

	public void callPhone() {
		Calendar calendar = Calendar.getInstance();
		// 获取小时
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// 获取分钟
		int minute = calendar.get(Calendar.MINUTE);

		int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
		Tools.GTLOGE("current time", "hour:" + hour + " minute:" + minute);

		// Calendar.DAY_OF_WEEK is 1 for Sunday and 7 for Saturday, so only weekdays from 09:00 to
		// 17:59 dial. Friday 18:05 (hour 18) and Tuesday 08:59 (hour 8) get the email-offer
		// dialog, while Wednesday 10:30 falls to the else branch.
		if (hour < 9 || hour >= 18 || dayWeek == 1 || dayWeek == 7) {

			AlertDialog alert = new AlertDialog.Builder(s_ttt)
					.setMessage("很抱歉，现在是非工作时间，客服电话无法接通。需要我们发送一封邮件吗？")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// "OK" in the out-of-hours dialog opens the email chooser.
									seanhandler.sendEmptyMessage(MSG_ID_SENDEMAIL);
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();

			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					Tools.GTLOGE("uucu  cancel", "Cancel");
				}
			});

			alert.show();

		} else {
			try {
				Uri uri = Uri.parse("tel:" + "01000000000");
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void fqa() {
		 // Calls showFaq directly, without going through the handler.
		 showFaq();
	}

	/**
	 * Addresses the support mailbox through a mailto Uri and lets the user pick a client from a
	 * chooser; if starting the chooser throws ActivityNotFoundException, a toast says no email
	 * client is installed.
	 */
	public void sendEmail() {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Subject of email");
		intent.putExtra(Intent.EXTRA_TEXT, "Body of email");

		intent.setData(Uri.parse("mailto:support@studio.example"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(Intent.createChooser(intent, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Tools.showToast(context, "There are no email clients installed.");
		}
	}

	public static void showTermofuse() {
		// Posts code 24 so that the terms view is built on the UI thread.
		seanhandler.sendEmptyMessage(MSG_ID_SHOWTERMS);
	}

	public void showTerms() {
		TermWebView termweb = new TermWebView(context);
		termweb.show();
	}

	// Shares the game by a text intent aimed at the Facebook app.
	public void shareFacebook() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.facebook.katana");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_des0) + " "
				+ getString(R.string.url_share));
		startActivity(intent);
	}

	public static String callJavaFunc_getCloudBackupAccount() {
		// Returns the saved "myname" value, or "" when none is stored.
		return saveManager.getData("myname", "");
	}

}
