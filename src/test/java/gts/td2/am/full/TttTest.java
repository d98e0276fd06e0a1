/*
 * Robolectric tests for device id handling at start, RSA encryption and crystal purchases. The
 * first test captures stdout and runs a local server to check that the id chosen on the first
 * start is kept on later starts and sent with the LTV login. The RSA test checks a round trip with
 * a fresh key pair and the '+'-free form that ttt returns. The purchase test checks both a refused
 * and a paid purchase.
 */
package gts.td2.am.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.android.vending.billing.BillingService;
import com.sun.net.httpserver.HttpServer;

import gts.third.Rsa;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class TttTest {

	@Test
	public void startStoresTheDeviceIdOnceAndLogsIn() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is captured so the test can find the LTV login line.
		System.setOut(new PrintStream(out, true));
		HttpServer server = Game.server("-1");
		try {
			// No device id and no MAC address: the id falls back to the time.
			WifiInfo noMac = ShadowWifiInfo.newInstance();
			shadowOf(noMac).setMacAddress(null);
			shadowOf((WifiManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noMac);
			Game.start();
			String id = ttt.saveManager.getData("imei", "");
			assertTrue(id.matches("\\d+"));
			// At start, the game receives the device model as message 0.
			assertTrue(Game.received().contains("SendMessgesS 0 " + android.os.Build.MODEL));

			// The device now reports another id: the stored one stays.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
			Game.start();
			// The stored id wins over the one the device now reports.
			assertEquals(id, ttt.cImei);
			// The LTV login carries the stored id, not the new device id.
			assertTrue(Game.idleUntil(() -> out.toString().contains("LTV login: imei=" + id)));
		} finally {
			server.stop(0);
			System.setOut(stdout);
		}
	}

	@Test
	public void rsaEncryptsForTheKeyAndLeavesNoPlus() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key gives cipher text of 1024/8 = 128 bytes.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String sealed = Rsa.encrypt("score=120",
				Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		// Decrypting with the private key gives back the plain text.
		assertEquals("score=120", new String(cipher.doFinal(Base64.decode(sealed, Base64.NO_WRAP)), "UTF-8"));

		// Padding is random: over many runs the Base64 text would hold '+'.
		for (int i = 0; i < 20; i++) {
			// ttt encrypts with its own key. PKCS#1 padding is random, so the test runs 20 times
			// to give a '+' many chances to appear.
			String s = ttt.callJavaFunc_rsaPubEn("score=120");
			assertFalse(s.contains("+"));
			// Putting '+' back in place of "goodteam" makes the text decodable again. It decodes
			// to 128 bytes, which shows the key has a 1024-bit modulus.
			assertEquals(128, Base64.decode(s.replace("goodteam", "+"), Base64.NO_WRAP).length);
		}
	}

	@Test
	public void buyCrystalByCheckout() throws Exception {
		ttt game = Game.start();
		ttt.buyCrystalByCheckout(2);
		// Billing is not paid yet, so the not-supported dialog appears and the game receives
		// nothing.
		assertTrue(shadowOf(game).getDialogById(ttt.DIALOG_BILLING_NOT_SUPPORTED_ID).isShowing());
		assertFalse(Game.received().contains("SendMessgesI 6 2"));

		// The paid flag is reset in finally so later tests see billing refused again.
		BillingService.setPaid(true);
		try {
			ttt.buyCrystalByCheckout(2);
			// Pack 2 reaches the game as message 6 with the value 2.
			assertTrue(Game.received().contains("SendMessgesI 6 2"));
		} finally {
			BillingService.setPaid(false);
		}
	}
}
