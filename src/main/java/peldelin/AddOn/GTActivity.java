/*
 * Sets up the base activity. onCreate records it in static fields for code that has no activity
 * reference, puts a Cocos2dxGLSurfaceView in as the whole content view and creates the vibration
 * helper.
 */
package peldelin.AddOn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

// 游戏的基础 Activity：保存全局的 context、GL 视图和对话框状态
public class GTActivity extends Activity
{
	/**
	 * This static context is what HelpshiftActivity.showFaq casts to an Activity.
	 */
	public static Context					context;
	public static Cocos2dxGLSurfaceView		mGLView;
	public static String					s_sWebViewUrl	= null;
	public static boolean					bShowingDialog	= false;
	public static String					sUrl			= null;	// 新版本下载地址
	public static VibrateManager			vibrateManager;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// Assigned before super.onCreate, so code that runs during the superclass setup already
		// sees this activity.
		context = this;
		super.onCreate( savedInstanceState );
		mGLView = new Cocos2dxGLSurfaceView( this );
		setContentView( mGLView );
		// A new VibrateManager is built on every onCreate and replaces the shared static one.
		vibrateManager = new VibrateManager( (Vibrator) getSystemService( Context.VIBRATOR_SERVICE ) );
	}
}
