package gts.third.gtscloud;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cynetia.empire.towerdefense.ru.R;

import gts.td2.am.full.ttt;

// Cloud backup of the game's save for the logged-in account.
public class SaveActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save);
		((TextView) findViewById(R.id.infoView)).setText(getString(R.string.cloud_hello)
				+ " " + ttt.saveManager.getData("myname", ""));
	}
}
