/*
 * Holds a lazily created single instance that keeps a list of activities. Activities are appended
 * to the list, and nothing here ever removes them.
 */
package gts.third.gtscloud;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

// Keeps the game's activities in one list.
public class ExitApplication {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
