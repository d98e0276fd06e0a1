/*
 * Robolectric tests for the cloud backup flow. Each test starts a local server and a fresh ttt.
 * Helpers follow ttt.doSave to the screen it opens, build InfoActivity or SaveActivity from an
 * intent, switch to the login or register form, fill it in and wait for toasts. Together the tests
 * cover a full register, back up and restore cycle, the order of the form checks, refusals from
 * the server and the check-network toast once the server is gone.
 */
package gts.third.gtscloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cynetia.empire.towerdefense.ru.R;
import com.sun.net.httpserver.HttpServer;

import gts.td2.am.full.Game;
import gts.td2.am.full.ttt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
	HttpServer server;
	ttt game;

	@Before
	public void start() throws Exception {
		// The server answers the notice request with -1.
		server = Game.server("-1");
		game = Game.start();
	}

	@After
	public void stop() {
		// A test that already stopped the server sets the field to null, so it is not stopped
		// twice.
		if (server != null)
			server.stop(0);
	}

	// Where ttt.doSave() leads.
	private Intent doSave() throws InterruptedException {
		ttt.doSave();
		// doSave starts the next activity later, so the helper waits for it.
		Game.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		return shadowOf(game).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// InfoActivity switched to the login or register form by its button.
	private static InfoActivity form(Intent intent, int button) {
		InfoActivity info = open(InfoActivity.class, intent);
		// Clicking the info screen's button swaps in the form, whose submit button has the same
		// id.
		info.findViewById(button).performClick();
		return info;
	}

	private static void submit(InfoActivity info, int button, String... fields) {
		// The values fill these ids in order, so a call with two values leaves the repeat field
		// untouched.
		int[] ids = { R.id.nameInput, R.id.pwdInput, R.id.repwdInput };
		for (int i = 0; i < fields.length; i++)
			((EditText) info.findViewById(ids[i])).setText(fields[i]);
		info.findViewById(button).performClick();
	}

	private static boolean toastSays(Activity activity, int text) throws InterruptedException {
		// Waits up to five seconds for the latest toast to show the given string.
		return Game.idleUntil(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerBackUpAndRestore() throws Exception {
		// Entries of type int, float and string test that restore brings each type back.
		ttt.saveManager.updateData(1, 7);
		ttt.saveManager.updateData(2, 2.5f);
		ttt.saveManager.updateData(3, "castle");
		ttt.saveManager.writeDataToFile();

		Intent intent = doSave();
		// With no account stored, doSave opens InfoActivity.
		assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
		InfoActivity info = form(intent, R.id.registBtn);
		submit(info, R.id.registBtn, "flow@example.com", "secret", "secret");
		// A successful registration finishes the form.
		assertTrue(Game.idleUntil(() -> info.isFinishing()));
		assertEquals("flow@example.com", ttt.callJavaFunc_getCloudBackupAccount());

		// InfoActivity started SaveActivity, which is now built from that intent.
		SaveActivity save = open(SaveActivity.class, shadowOf(info).getNextStartedActivity());
		TextView infoView = (TextView) save.findViewById(R.id.infoView);
		assertTrue(infoView.getText().toString().contains("flow@example.com"));
		save.findViewById(R.id.loginBtn).performClick();
		assertTrue(toastSays(save, R.string.cloud_backupok));
		// After an upload, the info line shows the last-backup time.
		assertTrue(infoView.getText().toString().contains(save.getString(R.string.cloud_lastbackup)));

		// The changed values must be replaced by the backed-up ones when the backup is restored.
		ttt.saveManager.updateData(1, 9);
		ttt.saveManager.updateData(2, 0.5f);
		ttt.saveManager.updateData(3, "ruins");
		ttt.saveManager.writeDataToFile();
		save.findViewById(R.id.registBtn).performClick();
		assertTrue(toastSays(save, R.string.cloud_restoreok));
		assertEquals(7, ttt.saveManager.getData(1, 0));
		// The float comes back as a float, and the delta of 0 requires an exact match.
		assertEquals(2.5f, ttt.saveManager.getData(2, 0f), 0f);
		assertEquals("castle", ttt.saveManager.getData(3, ""));

		// With an account, the game's save button opens the backup screen.
		assertEquals(SaveActivity.class.getName(), doSave().getComponent().getClassName());
	}

	@Test
	public void checksAndRefusals() throws Exception {
		// The form checks run in order: the '@' in the email, then an empty password, then a
		// repeat that does not match.
		InfoActivity regist = form(doSave(), R.id.registBtn);
		submit(regist, R.id.registBtn, "nobody", "a", "a");
		assertEquals(regist.getString(R.string.cloud_emailerror), ShadowToast.getTextOfLatestToast());
		submit(regist, R.id.registBtn, "taken@example.com", "", "");
		assertEquals(regist.getString(R.string.cloud_inputpwd), ShadowToast.getTextOfLatestToast());
		submit(regist, R.id.registBtn, "taken@example.com", "a", "b");
		assertEquals(regist.getString(R.string.cloud_pwdwrong), ShadowToast.getTextOfLatestToast());
		submit(regist, R.id.registBtn, "taken@example.com", "a", "a");
		// Registering an email the server has not seen succeeds and finishes the form.
		assertTrue(Game.idleUntil(() -> regist.isFinishing()));

		InfoActivity again = form(new Intent(), R.id.registBtn);
		submit(again, R.id.registBtn, "taken@example.com", "a", "a");
		// Registering the same email again gives -1, shown as account exists.
		assertTrue(toastSays(again, R.string.cloud_accountexist));
		InfoActivity login = form(new Intent(), R.id.loginBtn);
		submit(login, R.id.loginBtn, "taken@example.com", "wrong");
		// A wrong password gives the wrong-user toast and leaves the form open.
		assertTrue(toastSays(login, R.string.cloud_wronguser));
		assertFalse(login.isFinishing());

		SaveActivity save = open(SaveActivity.class, new Intent());
		save.findViewById(R.id.registBtn).performClick();
		// The stored account has no backup, so restore gets -1.
		assertTrue(toastSays(save, R.string.cloud_nobackup));

		server.stop(0);
		server = null;
		submit(login, R.id.loginBtn, "taken@example.com", "a");
		// With the server gone, the request fails and shows the check-network toast.
		assertTrue(toastSays(login, R.string.cloud_checknet));
	}
}
