/*
 * Shows a title-less dialog whose WebView loads the terms URL from string resources. The back
 * button closes the dialog.
 */
package gts.third;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.cynetia.empire.towerdefense.ru.R;

// The terms of use page in a dialog.
public class TermWebView extends Dialog implements View.OnClickListener {

	public TermWebView(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.termsdialog);
		WebView webview = (WebView) findViewById(R.id.webview_terms);
		webview.loadUrl(context.getString(R.string.url_terms));
		// onClick ignores which view was clicked, so any view given this listener dismisses the
		// dialog.
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
