/*
 * Runs the backup screen for the stored account. At open it sends a CHECK request, whose reply is
 * the time of the last backup or -1. The upload button posts every save entry as JSON. The restore
 * button fetches that JSON and writes each entry back with its recorded type. All requests carry
 * the stored account id, and onComplete tells them apart by the request code passed as the hash.
 */
package gts.third.gtscloud;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynetia.empire.towerdefense.ru.R;

import gts.td2.am.full.ttt;
import gts.third.Tools;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xhttpsdk.com.xhttpAsync;

// Cloud backup of the game's save for the logged-in account.
public class SaveActivity extends Activity implements
		xhttpAsync.OnCompleteListener, xhttpAsync.OnErrorListener {
	static final int CHECK = 0;
	static final int UPLOAD = 1;
	static final int RESTORE = 2;

	xhttpAsync httpAsync;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpAsync = new xhttpAsync(1, 10000);
		httpAsync.setOnCompleteListener(this);
		httpAsync.setOnErrorListener(this);

		setContentView(R.layout.save);
		// Shows the no-backup text until the CHECK reply replaces it.
		showInfo("-1");
		findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// If building the JSON fails, the error is logged and nothing is sent.
					httpAsync.post(UPLOAD, url(R.string.url_cloud_upload), saveToJson());
				} catch (JSONException e) {
					Tools.e("cloud", e.toString());
				}
			}
		});
		findViewById(R.id.registBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				httpAsync.get(RESTORE, url(R.string.url_cloud_restore));
			}
		});
		// The first request goes out as soon as the screen is built, so the info line can be
		// refreshed.
		httpAsync.get(CHECK, url(R.string.url_cloud_check));
	}

	/**
	 * Adds the stored myid as the id query parameter. With no stored account, the id is an empty
	 * string.
	 */
	String url(int id) {
		return Uri.parse(getString(id)).buildUpon()
				.appendQueryParameter("id", ttt.saveManager.getData("myid", ""))
				.build().toString();
	}

	// time: the last backup's time, or -1 for none.
	void showInfo(String time) {
		((TextView) findViewById(R.id.infoView)).setText(getString(R.string.cloud_hello)
				+ " " + ttt.saveManager.getData("myname", "") + "\n"
				+ ("-1".equals(time) ? getString(R.string.cloud_nobackup)
						: getString(R.string.cloud_lastbackup) + " " + time));
	}

	// Every entry of the save as {key: [type, value]}.
	String saveToJson() throws JSONException {
		// For example, an Integer 7 stored under key k becomes {"k":["Integer",7]}, and the string
		// "castle" becomes ["String","castle"].
		JSONObject save = new JSONObject();
		for (Map.Entry<String, ?> entry : ttt.saveManager.gameStoreData.getAll().entrySet()) {
			Object value = entry.getValue();
			// The simple class name records the type, so restore can write the value back with the
			// matching editor method.
			save.put(entry.getKey(), new JSONArray().put(value.getClass().getSimpleName()).put(value));
		}
		return save.toString();
	}

	void restore(String json) throws JSONException {
		JSONObject save = new JSONObject(json);
		for (Iterator<String> keys = save.keys(); keys.hasNext();) {
			String key = keys.next();
			JSONArray entry = save.getJSONArray(key);
			String type = entry.getString(0);
			// Integer and Float entries are restored with their own types. Every other type name
			// is written back as a string.
			if (type.equals("Integer")) {
				ttt.saveManager.editor.putInt(key, entry.getInt(1));
			} else if (type.equals("Float")) {
				// JSON numbers are read as double and then narrowed, so 2.5 returns as 2.5f.
				ttt.saveManager.editor.putFloat(key, (float) entry.getDouble(1));
			} else {
				ttt.saveManager.updateData(key, entry.getString(1));
			}
		}
		// Nothing reaches storage until this call, even though every entry has already been put on
		// the editor.
		ttt.saveManager.writeDataToFile();
	}

	@Override
	public void onComplete(xhttpAsync manager, Object result, int hash, int type) {
		String reply = (String) result;
		// For CHECK and UPLOAD the reply is shown as the backup time. After an upload, that is the
		// new backup's time.
		if (hash == CHECK) {
			showInfo(reply);
		} else if (hash == UPLOAD) {
			showInfo(reply);
			Tools.showToast(this, getString(R.string.cloud_backupok));
		} else if ("-1".equals(reply)) {
			Tools.showToast(this, getString(R.string.cloud_nobackup));
		} else {
			try {
				restore(reply);
				Tools.showToast(this, getString(R.string.cloud_restoreok));
			} catch (JSONException e) {
				// A reply that is not valid JSON is only logged, and no toast is shown.
				Tools.e("cloud", e.toString());
			}
		}
	}

	@Override
	public void onError(xhttpAsync manager, Exception e, int hash, int type) {
		Tools.showToast(this, getString(R.string.cloud_checknet));
	}
}
