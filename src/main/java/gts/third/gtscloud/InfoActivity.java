/*
 * Opens on an explanation screen with login and register buttons. Either button swaps in its form,
 * and the form's button checks the input and then sends an HTTP GET with the email and password.
 * The request code goes along as the hash, so onComplete knows whether a reply of -1 means a wrong
 * user or an account that already exists. On success, the account id and email are saved through
 * ttt.saveManager, SaveActivity is started and this screen finishes.
 */
package gts.third.gtscloud;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynetia.empire.towerdefense.ru.R;

import gts.td2.am.full.ttt;
import gts.third.Tools;

import xhttpsdk.com.xhttpAsync;

// Cloud backup: tells what it is, then logs in or registers the player's account.
public class InfoActivity extends Activity implements
		xhttpAsync.OnCompleteListener, xhttpAsync.OnErrorListener {
	/**
	 * These two codes serve as the request hash and decide which URL and which error message are
	 * used.
	 */
	static final int LOGIN = 0;
	static final int REGIST = 1;

	xhttpAsync httpAsync;
	/**
	 * Kept in a field because onComplete stores this email as the account name once the server
	 * answers.
	 */
	String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpAsync = new xhttpAsync(1, 10000);
		httpAsync.setOnCompleteListener(this);
		httpAsync.setOnErrorListener(this);

		setContentView(R.layout.info);
		((TextView) findViewById(R.id.infoView)).setText(getString(R.string.cloud_des_1));
		findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showForm(R.layout.login, R.id.loginBtn, LOGIN);
			}
		});
		findViewById(R.id.registBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showForm(R.layout.regist, R.id.registBtn, REGIST);
			}
		});
	}

	/**
	 * setContentView replaces the info screen, so the form layout's button with the same id needs
	 * a new listener. Without it, the click would not reach send.
	 */
	void showForm(int layout, int button, final int request) {
		setContentView(layout);
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(request);
			}
		});
	}

	/**
	 * Surrounding spaces are removed, so a password made only of spaces counts as empty.
	 */
	String input(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	// Checks the form, then sends email and password to the login or register URL.
	void send(int request) {
		email = input(R.id.nameInput);
		String pwd = input(R.id.pwdInput);
		// The only email check is that an '@' is present. For example, "nobody" fails here before
		// the password is looked at.
		if (email.indexOf('@') < 0) {
			Tools.showToast(this, getString(R.string.cloud_emailerror));
		} else if (pwd.length() == 0) {
			Tools.showToast(this, getString(R.string.cloud_inputpwd));
		} else if (request == REGIST && !pwd.equals(input(R.id.repwdInput))) {
			Tools.showToast(this, getString(R.string.cloud_pwdwrong));
		} else {
			String url = getString(request == LOGIN ? R.string.url_cloud_login
					: R.string.url_cloud_reg);
			// Uri.Builder encodes the email and password as query parameters. The request code
			// comes back as hash in onComplete or onError.
			httpAsync.get(request, Uri.parse(url).buildUpon()
					.appendQueryParameter("email", email)
					.appendQueryParameter("pwd", pwd).build().toString());
		}
	}

	// The server answers the account id, or -1 for a wrong user or password, or an account that exists.
	@Override
	public void onComplete(xhttpAsync manager, Object result, int hash, int type) {
		// Any reply other than "-1" is taken as the account id. A request that succeeds therefore
		// never shows an error toast.
		if ("-1".equals(result)) {
			Tools.showToast(this, getString(hash == LOGIN ? R.string.cloud_wronguser
					: R.string.cloud_accountexist));
			return;
		}
		// The entries are only queued on the editor. writeDataToFile stores them, and SaveActivity
		// later reads myid and myname back.
		ttt.saveManager.updateData("myid", (String) result);
		ttt.saveManager.updateData("myname", email);
		ttt.saveManager.writeDataToFile();
		startActivity(new Intent(this, SaveActivity.class));
		// Finishing removes this screen, so Back from SaveActivity does not return to the form.
		finish();
	}

	@Override
	public void onError(xhttpAsync manager, Exception e, int hash, int type) {
		// Every failed request shows the same check-network toast, whether it was a login or a
		// registration.
		Tools.showToast(this, getString(R.string.cloud_checknet));
	}
}
