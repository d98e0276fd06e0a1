/*
 * Checks that values saved through MySaveManager survive into a fresh instance. Both instances are
 * wired by open() to the same Robolectric preferences file: one writes int, float and string
 * values under int and string keys and flushes them, and a second reads them back, getting the
 * default for a key never written.
 */
package gts.third.gtscloud;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySaveManagerTest {

	/**
	 * Sets the preferences and editor fields directly, so that each call opens the same file
	 * "MySaveFile1" in mode 0 and a later instance sees what an earlier one wrote out.
	 */
	private static MySaveManager open() {
		MySaveManager save = new MySaveManager();
		save.gameStoreData = RuntimeEnvironment.getApplication().getSharedPreferences("MySaveFile1", 0);
		save.editor = save.gameStoreData.edit();
		return save;
	}

	@Test
	public void valuesReadBackThroughANewInstance() {
		MySaveManager save = open();
		save.updateData(1, 7);
		save.updateData(2, 2.5f);
		save.updateData(3, "castle");
		save.updateData("myname", "a@b.c");
		// Writes the values out before the second instance reads; the reads below depend on it.
		save.writeDataToFile();

		MySaveManager again = open();
		assertEquals(7, again.getData(1, 0));
		assertEquals(2.5f, again.getData(2, 0f), 0f);
		assertEquals("castle", again.getData(3, ""));
		assertEquals("a@b.c", again.getData("myname", ""));
		// Key 4 was never written, so the default -1 comes back.
		assertEquals(-1, again.getData(4, -1));
	}
}
