package gts.third.helpshift;

import android.app.Activity;

import com.helpshift.Helpshift;

import gts.third.TalkingDataActivity;

public class HelpshiftActivity extends TalkingDataActivity {

	// Called from the game's thread: the FAQ is shown on the UI thread.
	public static void showFaq() {
		// context is the last activity created through GTActivity, and is null before any
		// onCreate.
		final Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Helpshift.showFAQs(activity);
			}
		});
	}
}
