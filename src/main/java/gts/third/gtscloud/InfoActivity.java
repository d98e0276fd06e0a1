package gts.third.gtscloud;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cynetia.empire.towerdefense.ru.R;

// Cloud backup: tells what it is, then logs in or registers the player's account.
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		((TextView) findViewById(R.id.infoView)).setText(getString(R.string.cloud_des_1));
	}
}
