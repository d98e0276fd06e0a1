/*
 * Drives the notice and download-list requests end to end against a local HTTP server on port
 * 18089, which Game.server starts with a given notice reply. Game.start launches the game and
 * Game.idleUntil waits for a condition. A reply naming a page must open a GTWebView dialog that
 * loads it. Closing that dialog by button or Back key must report "closedJni " to the game and
 * clear GTActivity.bShowingDialog. Each server is stopped in a finally block so the port is free
 * for the next test.
 */
package peldelin.AddOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.cynetia.empire.towerdefense.ru.R;
import com.sun.net.httpserver.HttpServer;

import gts.td2.am.full.Game;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GTNetManagerTest {
	static final String PAGE = "http://127.0.0.1:18089/page";

	/**
	 * Waits until the newest dialog is a showing GTWebView, failing the test if idleUntil gives
	 * up, then returns it.
	 */
	private static GTWebView noticeShown() throws InterruptedException {
		assertTrue(Game.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GTWebView
				&& ShadowDialog.getLatestDialog().isShowing()));
		return (GTWebView) ShadowDialog.getLatestDialog();
	}

	@Test
	public void noticeIsShownThenClosedWithTheGameTold() throws Exception {
		// The address after "$" is the one the dialog must load, as the asserts below check.
		HttpServer server = Game.server("1$" + PAGE);
		try {
			Game.start();
			GTWebView notice = noticeShown();
			assertEquals(PAGE, GTActivity.s_sWebViewUrl);
			assertTrue(GTActivity.bShowingDialog);
			assertEquals(PAGE, shadowOf((WebView) notice.findViewById(R.id.webview1)).getLastLoadedUrl());

			notice.findViewById(R.id.button1).performClick();
			assertTrue(Game.idleUntil(() -> Game.received().contains("closedJni ")));
			assertFalse(notice.isShowing());
			assertFalse(GTActivity.bShowingDialog);

			// The Back key closes it too.
			Game.start();
			notice = noticeShown();
			notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Counting to 2 tells this close apart from the first, since received() still holds
			// the earlier "closedJni " entry.
			assertTrue(Game.idleUntil(() -> Collections.frequency(Game.received(), "closedJni ") == 2));
			assertFalse(notice.isShowing());
			assertFalse(GTActivity.bShowingDialog);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void noNoticeShowsNothing() throws Exception {
		// Neither reply carries a "$" address, so each must complete and log its content without
		// opening a dialog.
		for (String reply : new String[] { "-1", "1" }) {
			HttpServer server = Game.server(reply);
			try {
				Game.start();
				// Waiting for the log line proves the reply arrived first; otherwise assertNull
				// could pass only because nothing had happened yet.
				assertTrue(Game.idleUntil(() -> ShadowLog.getLogsForTag("trace").stream()
						.anyMatch(item -> item.msg.equals("onComplete: 0 content = " + reply))));
				assertNull(ShadowDialog.getLatestDialog());
			} finally {
				server.stop(0);
			}
		}
	}

	@Test
	public void downloadListIsHandedToTheGame() throws Exception {
		HttpServer server = Game.server("-1");
		try {
			Game.start();
			GTNetManager.getDownloadFileList("http://127.0.0.1:18089/terms");
			assertTrue(Game.idleUntil(() -> Game.received().contains(
					"onGetDownloadListSuccessed <html><body><h1>Terms of use</h1></body></html>")));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void failedRequestsSetTheTimeOutType() throws Exception {
		// No server is started here, so both requests fail: uTimeOutType becomes 1 after the
		// download list and returns to 0 after the notification check.
		GTNetManager netM = new GTNetManager();
		netM.init(Game.start());
		GTNetManager.getDownloadFileList("http://127.0.0.1:18089/list");
		assertTrue(Game.idleUntil(() -> netM.uTimeOutType == 1));
		GTNetManager.checkNotification();
		assertTrue(Game.idleUntil(() -> netM.uTimeOutType == 0));
	}
}
