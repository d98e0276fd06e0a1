/*
 * Reads the TD_CHANNEL_ID value from the app's manifest meta-data each time the activity is
 * created. It keeps the value in a static field that other code can read.
 */
package gts.third;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import peldelin.AddOn.GTActivity;

public class TalkingDataActivity extends GTActivity {
	public static String channelId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// The field is static, so the value stays set after this activity is gone. If the
			// package lookup fails, the error is logged and the field keeps its earlier value,
			// which starts as an empty string.
			channelId = info.metaData.getString("TD_CHANNEL_ID");
		} catch (PackageManager.NameNotFoundException e) {
			Tools.e("TalkingData", e.getMessage());
		}
	}
}
