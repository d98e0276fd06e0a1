package gts.td2.am.full;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start: creates, starts and resumes ttt as the launcher does, lets the main looper run a
// few seconds and prints the log. Not part of the default test run.
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws InterruptedException {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(ttt.class).setup();
		// The game asks for the device id once it runs.
		ttt.getImei();
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
