/*
 * Robolectric tests call ttt's static entry points the way the game does and check what each one
 * leads to: started intents, dialogs, toasts, log lines and messages sent to the game. Each test
 * starts a fresh ttt with Game.start and runs the paused main looper through Game.idleUntil for
 * work posted to the UI thread. Tests that change process-wide defaults, such as the time zone or
 * locale, put them back in finally blocks.
 */
package gts.td2.am.full;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.cynetia.empire.towerdefense.ru.R;
import com.sun.net.httpserver.HttpServer;
import com.tapjoy.TapjoyConnect;

import gts.third.TermWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import peldelin.AddOn.GTActivity;
import peldelin.AddOn.GTUpdate;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private static boolean logged(String tag, String msg) {
		// The whole message must match exactly, not just part of it.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
	}

	private static Intent started(ttt game) throws InterruptedException {
		// Waits up to five seconds for an activity start, then takes it off the queue. A second
		// call returns the next start, or null if none came.
		Game.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		return shadowOf(game).getNextStartedActivity();
	}

	// Runs phone() with the local clock set to a Wednesday at the given hour.
	private static void phoneOnWednesdayAt(int hour) throws InterruptedException {
		long wednesday = 1735689600000L + hour * 3600000L; // 2025-01-01, a Wednesday
		// A week is 604,800,000 ms, which still fits in the int that SimpleTimeZone takes as its
		// offset.
		long week = 7 * 24 * 3600000L;
		TimeZone zone = TimeZone.getDefault();
		// The offset shifts local time now to the Wednesday instant plus the hour, modulo a week,
		// so the weekday and the hour match whatever the real clock says. floorMod keeps the
		// offset between 0 and one week.
		TimeZone.setDefault(new SimpleTimeZone((int) Math.floorMod(wednesday - System.currentTimeMillis(), week), "test"));
		try {
			ttt.phone();
			// Runs the looper before the zone is restored, so any work phone() posts to the UI
			// thread still sees the test clock.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void phoneDialsInWorkingHoursElseOffersEmail() throws Exception {
		ttt game = Game.start();
		// Noon on a weekday counts as working hours, so phone() dials.
		phoneOnWednesdayAt(12);
		Intent dial = started(game);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());

		// At 20:00 it does not dial and shows a dialog offering email instead.
		phoneOnWednesdayAt(20);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent chooser = started(game);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SENDTO email intent in EXTRA_INTENT.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
	}

	@Test
	public void faqTermsAndBackKey() throws Exception {
		ttt game = Game.start();
		ttt.fqa();
		// The FAQ call is made on the UI thread, so the test waits for the Helpshift log line that
		// names ttt.
		assertTrue(Game.idleUntil(() -> logged("Helpshift", "showFAQs ttt")));

		ttt.showTermofuse();
		// The terms dialog is also shown later on the UI thread, so the test waits for it.
		assertTrue(Game.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TermWebView));
		Dialog terms = ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.url_terms),
				shadowOf((WebView) terms.findViewById(R.id.webview_terms)).getLastLoadedUrl());
		terms.findViewById(R.id.btn_back).performClick();
		assertFalse(terms.isShowing());

		// The back key is not consumed, yet it does not finish the activity either.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(game.isFinishing());
	}

	@Test
	public void sharing() throws Exception {
		ttt game = Game.start();
		ttt.onShare(game);
		Intent share = started(game);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text starts with the ru_share string and ends with this app's package id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(game.getString(R.string.ru_share)));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + game.getPackageName()));

		ttt.onShareWithScore(game, "I scored 120");
		// A score text given by the game is shared exactly as given.
		assertEquals("I scored 120", started(game).getStringExtra(Intent.EXTRA_TEXT));

		ttt.onRate(game);
		Intent facebook = started(game);
		// onRate targets the Facebook app's package directly.
		assertEquals("com.facebook.katana", facebook.getPackage());
		assertEquals(game.getString(R.string.share_des0) + " " + game.getString(R.string.url_share),
				facebook.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void clipboardAndPictures() throws Exception {
		ttt game = Game.start();
		ttt.paste();
		// With an empty clipboard, paste only shows a toast and sends nothing.
		assertTrue(Game.idleUntil(() -> "剪贴板无内容".equals(ShadowToast.getTextOfLatestToast())));
		((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).setText(" castle ");
		ttt.paste();
		// The clipboard text " castle " reaches the game trimmed, as message 3.
		assertTrue(Game.idleUntil(() -> Game.received().contains("SendMessgesS 3 castle")));

		ttt.cutPicJ();
		// cutPicJ tells the game through message 5 with the value 0.
		assertTrue(Game.idleUntil(() -> Game.received().contains("SendMessgesI 5 0")));

		// No shot from the game: nothing to save, the toast shows all the same.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		String saved = "The battle map has been saved in the directory /sdcard/td2!";
		ttt.viewPic(game);
		// The saved-map toast shows even though nothing was saved.
		assertTrue(Game.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
		// The toast is reset so the next wait cannot pass on the toast viewPic already showed.
		ShadowToast.reset();
		ttt.alreadyViewPic(game);
		assertTrue(Game.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void deviceQueries() throws Exception {
		ttt game = Game.start();
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		WifiManager wifi = game.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(false);
		assertFalse(ttt.callJavaFunc_isHaveNet());
		// With no active network and Wi-Fi off, both checks report false.
		assertFalse(ttt.callJavaFunc_isHaveNetEnv());
		// Wi-Fi with an address counts first.
		wifi.setWifiEnabled(true);
		shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("192.0.2.7"));
		// Once Wi-Fi is on and has an address, isHaveNetEnv reports true even though there is
		// still no active network.
		assertTrue(ttt.callJavaFunc_isHaveNetEnv());

		// The subscriber id can only be read with this permission.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = game.getSystemService(TelephonyManager.class);
		String[] imsi = { "460021234567890", "460011234567890", "460031234567890", "310260000000000", null };
		// The expected server for each subscriber id, by prefix: 46002 gives 0, 46001 gives 1,
		// 46003 gives 2, and any other prefix or a null id gives 3.
		int[] server = { 0, 1, 2, 3, 3 };
		for (int i = 0; i < imsi.length; i++) {
			shadowOf(telephony).setSubscriberId(imsi[i]);
			assertEquals(server[i], ttt.callJavaFunc_getMobileServer());
		}

		assertEquals(135, ttt.callJavaFunc_getVersionCode());
		assertEquals("1.3.5", ttt.callJavaFunc_getVersionName());
		assertEquals("ru", ttt.callJavaFunc_getChannelName());

		ttt.getImei();
		// getImei sends the stored id, not the one the device reports, as message 2.
		assertTrue(Game.received().contains("SendMessgesS 2 " + ttt.saveManager.getData("imei", "")));
		ttt.gameInitSuc();
		assertTrue(ttt.bInitOfferWall);
	}

	@Test
	public void tapjoy() throws Exception {
		// The controller is kept so the activity can be paused and resumed.
		ActivityController<ttt> controller = Robolectric.buildActivity(ttt.class).setup();
		// Launch may already have sent a balance of 0, so the test counts from that number onward.
		int before = Collections.frequency(Game.received(), "SendMessgesI 4 0");
		// Each resume reports 0 once more.
		controller.pause().resume();
		assertEquals(before + 1, Collections.frequency(Game.received(), "SendMessgesI 4 0"));
		// Both requests at launch may be answered with the same balance: it is credited once.
		Field balance = TapjoyConnect.class.getDeclaredField("balance");
		// Reflection sets the balance the SDK reports to 50.
		balance.setAccessible(true);
		balance.setInt(TapjoyConnect.getTapjoyConnectInstance(), 50);
		controller.get().getUpdatePoints("points", 50);
		controller.get().getUpdatePoints("points", 50);
		// Two updates with the same balance credit the game only once.
		assertEquals(1, Collections.frequency(Game.received(), "SendMessgesI 4 50"));
		ttt.startTapJoy();
		assertTrue(logged("Tapjoy", "showOffers"));
		ttt.completeTapjoy("offer7");
		assertTrue(logged("Tapjoy", "actionComplete offer7"));
	}

	@Test
	public void dialogs() throws Exception {
		ttt game = Game.start();
		// Both update dialogs open sUrl, so it must be set before they are shown.
		GTActivity.sUrl = "http://127.0.0.1:18089/update.apk";
		for (int id : new int[] { 1001, 1002 }) {
			game.showDialog(id);
			((AlertDialog) shadowOf(game).getDialogById(id)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals(Uri.parse(GTActivity.sUrl), started(game).getData());
		}

		Locale locale = Locale.getDefault();
		// The help link is built from the locale, so ru-RU gives a path ending in ru_ru.
		Locale.setDefault(new Locale("ru", "RU"));
		try {
			// For these two dialogs it is the negative button that opens help.
			for (int id : new int[] { ttt.DIALOG_BILLING_NOT_SUPPORTED_ID, ttt.DIALOG_CANNOT_CONNECT_ID }) {
				game.showDialog(id);
				((AlertDialog) shadowOf(game).getDialogById(id)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				assertEquals(Uri.parse("http://127.0.0.1:18089/help/ru_ru"), started(game).getData());
			}
		} finally {
			Locale.setDefault(locale);
		}

		game.showDialog(ttt.QUIT);
		((AlertDialog) shadowOf(game).getDialogById(ttt.QUIT)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the quit dialog kills the process.
		assertTrue(Game.idleUntil(() -> ShadowProcess.wasKilled(Process.myPid())));
	}

	@Test
	public void updateDownloadsAndStartsTheInstaller() throws Exception {
		// This server answers the notice request with -1 and serves the download used below.
		HttpServer server = Game.server("-1");
		try {
			ttt game = Game.start();
			File apk = new File(Environment.getExternalStorageDirectory(), "gts app/update.apk");
			GTUpdate update = new GTUpdate();
			// What is not a package of this app is saved but not installed.
			update.downFile("http://127.0.0.1:18089/terms", true, 1);
			// The progress dialog shows as soon as downFile is called and closes when the download
			// ends.
			assertTrue(update.pBar.isShowing());
			assertTrue(Game.idleUntil(() -> !update.pBar.isShowing()));
			assertNull(shadowOf(game).getNextStartedActivity());
			assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("Terms of use"));

			// The device reads the next download as this app's package, signed as the app is.
			PackageManager pm = game.getPackageManager();
			// The archive is made to read as this app's package with the same signatures, which
			// lets the installer start.
			shadowOf(pm).setPackageArchiveInfo(apk.getPath(),
					pm.getPackageInfo(game.getPackageName(), PackageManager.GET_SIGNATURES));
			update.downFile("http://127.0.0.1:18089/terms", true, 1);
			Intent install = started(game);
			// The installer intent carries the APK MIME type and points at the saved file.
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk.getPath(), install.getData().getPath());
			assertFalse(update.pBar.isShowing());
		} finally {
			server.stop(0);
		}
		// With the server gone the download fails: the progress dialog closes.
		GTUpdate failed = new GTUpdate();
		// Once the server is stopped, the download fails, and the progress dialog still closes.
		failed.downFile("http://127.0.0.1:18089/terms", true, 1);
		assertTrue(Game.idleUntil(() -> !failed.pBar.isShowing()));
	}

	@Test
	public void vibration() throws Exception {
		ttt game = Game.start();
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		GTActivity.vibrateManager.start(100);
		// A single duration goes straight to the vibrator.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		long[] pattern = { 0, 200, 100 };
		// The pattern repeats from index 1.
		GTActivity.vibrateManager.start(pattern, 1);
		assertArrayEquals(pattern, shadowOf(vibrator).getPattern());
		assertEquals(1, shadowOf(vibrator).getRepeat());
		long[] pair = { 0, 300 };
		// A repeat of -1 plays the pattern once.
		GTActivity.vibrateManager.start(pair, -1);
		assertArrayEquals(pair, shadowOf(vibrator).getPattern());
		GTActivity.vibrateManager.stop();
		// stop cancels any vibration in progress.
		assertTrue(shadowOf(vibrator).isCancelled());
	}
}
