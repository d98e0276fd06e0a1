/*
 * Shows a dialog without a title bar that loads the address held in GTActivity.s_sWebViewUrl and
 * keeps link navigation inside its own WebView. Closing it with the button or the back key clears
 * GTActivity.bShowingDialog, queues native closedJni on the GL view's thread, and dismisses the
 * dialog.
 */
package peldelin.AddOn;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.cynetia.empire.towerdefense.ru.R;

import gts.third.Tools;

public class GTWebView extends Dialog implements android.view.View.OnClickListener {
	
	Button 		aConfirmButton[] = new Button[2];
	WebView 	webview;
	
	public GTWebView( Context context )
	{
		super( context );
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		this.setContentView(R.layout.webviewdialog);
		
		Tools.e( "Dialog", "Dialog" );


		webview = (WebView) findViewById(R.id.webview1);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		aConfirmButton[0] = (Button) findViewById( R.id.button1 );
		// The address is read once, at construction, so it must be set before the dialog is built.
		webview.loadUrl(GTActivity.s_sWebViewUrl ); 
		aConfirmButton[0].setOnClickListener( this );
		 
		 webview.setWebViewClient( new  WebViewClient() 
		 {
			 public boolean  shouldOverrideUrlLoading(WebView view, String url)
			 {	 
				 // Loading the link in this view and returning true keeps clicked links inside the
				 // dialog instead of handing them to another app.
				 view.loadUrl(url); 
				 return true; 
			 }
	       });

	}

	@Override
	public void onClick(View v) 
	{
		GTActivity.bShowingDialog = false;
		// queueEvent runs closedJni on the GL view's render thread, not on the UI thread that
		// handles the click.
		GTActivity.mGLView.queueEvent(new Runnable() 
        {
            public void run() 
            {            	
            	closedJni(); 
            }
        });	
		this.dismiss();
	}

	
	static native void closedJni();
	
	// 吞掉所有触摸事件
	public boolean onTouchEvent( MotionEvent event )
	{
		return true;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:{
				GTActivity.mGLView.queueEvent(new Runnable() 
		        {
		            public void run() 
		            {            	
		            	closedJni(); 
		            }
		        });
				GTActivity.bShowingDialog = false;
				this.dismiss();
				
				
				break;
			}
			default:
				break;
		}

		// After dismissing, the back key is still passed on to Dialog's own key handling.
		return super.onKeyDown(keyCode, msg);
	}
}
