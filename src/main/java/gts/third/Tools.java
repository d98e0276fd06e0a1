/*
 * Holds static helpers for logging and short toasts. Debug logs are written only in debug builds,
 * while error logs are always written.
 */
package gts.third;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cynetia.empire.towerdefense.ru.BuildConfig;

public class Tools {

	// Debug log, written only in debug builds.
	public static void GTLOG(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	/**
	 * GTLOGE and e do the same thing: both log at error level in every build, unlike GTLOG.
	 */
	public static void GTLOGE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
