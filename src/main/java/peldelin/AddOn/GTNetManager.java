/*
 * Issues HTTP GET requests through one shared xhttpAsync client and routes each reply by the
 * request hash, which is the same number as the handler message that started it. Message 0 fetches
 * the notice address taken from a string resource, and message 1 fetches the download list from a
 * URL stored just before. init must run before any request, because it sets the static context and
 * client and registers this instance for all four callbacks. A notice reply opens a web view
 * dialog, and a list reply is stored and handed to native code.
 */
package peldelin.AddOn;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cynetia.empire.towerdefense.ru.R;

import gts.third.Tools;

import java.util.StringTokenizer;

import xhttpsdk.com.xhttpAsync;

public class GTNetManager
implements xhttpAsync.OnCompleteListener, xhttpAsync.OnConnectListener, xhttpAsync.OnDownloadListener, xhttpAsync.OnErrorListener
{
	public static Context 		context;
	static xhttpAsync			httpAsync;
	static String				sVersionCode			= null;
	static String				sDownLoadListInfo		= null;
	static String				sUpdateInfo				= null;
	static String				sDownLoadListUrl		= null;
	static String 				scWebViewUrl			= null;	
	
	int uTimeOutType = 0;		//0 为检查版本超时，1为下载超时
	
	public void init( Context ct )
	{
		context = ct;
		
		httpAsync = new xhttpAsync( 1, 10000 ); 	// 最大线程数为1,连接超时为10s
		httpAsync.setOnConnectListener( this );
		httpAsync.setOnCompleteListener( this );
		httpAsync.setOnErrorListener( this );
		httpAsync.setOnDownloadListener( this );
	}


	/**
	 * Queues message 0 so the notice request is made on the handler's thread; it needs init to
	 * have run first, or httpAsync and context are still null.
	 */
	public static void checkNotification()
	{
	    Message msg = new Message();
	    msg.what = 0;
	    handler.sendMessage(msg);
	}


	/**
	 * Built with the no-argument Handler constructor during static initialisation, so it is bound
	 * to the looper of the thread that first loads this class.
	 */
	private static Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
		    // The message number is passed on as the request hash, which is how onComplete and
		    // onError tell a notice reply (0) from a list reply (1).
		    switch (msg.what)
		    {
		    case 0:
		    	httpAsync.get(0, context.getString(R.string.url_notice));
		    break;
		    case 1:
		    	httpAsync.get(1, sDownLoadListUrl);
		    break;
		    default:
		        super.handleMessage(msg);
		    }
		}
	};


	static void getDownloadFileList( String sDownloadUrl )
	{
		// The URL is read from this static field only when message 1 is handled, so a second call
		// made before then replaces the URL for both requests.
		sDownLoadListUrl = sDownloadUrl;
		handler.sendEmptyMessage(1);
	}


	static void downloadFileByList()
	{
		Tools.GTLOG( "trace", "onGetDownloadListSuccessed" );
		onGetDownloadListSuccessed( sDownLoadListInfo );
	}


	@Override
	public void onConnect( xhttpAsync manager, int hash, int type )
	{
		Tools.GTLOG( "trace", "onConnect: " + hash );
	}

	@Override
	public void onComplete(xhttpAsync manager, Object result, int hash, int type)
	{
		Tools.GTLOG( "trace", "onComplete: " + hash + " content = " + result );
		
		if ( 0 == hash )
		{
			sUpdateInfo = (String)result;
			
			// A reply of exactly "-1" means there is no notice; the cast above assumes the client
			// returns a String for this request.
			if (!sUpdateInfo.equals("-1")) 
			{
			    // 第二个以"$"分隔的字段为公告页地址
			    StringTokenizer  st =  new  StringTokenizer(sUpdateInfo, "$" );
			    // Takes the second field: for "a$b$c" the tokenizer yields a, b and c, and
			    // scWebViewUrl becomes "b"; with one field it returns without showing anything.
			    if ( st.countTokens() < 2 )
			    	return;		// 无公告页地址
			    st.nextToken();
			    scWebViewUrl = st.nextToken();
			    // These must be set before the dialog is built, because the GTWebView constructor
			    // loads GTActivity.s_sWebViewUrl.
			    GTActivity.s_sWebViewUrl = scWebViewUrl;
			    GTActivity.bShowingDialog = true;
			    new GTWebView( GTActivity.context ).show();
			}
		}
		else if ( 1 == hash )
		{
			// The list text is kept in a static field so downloadFileByList can pass it to native
			// onGetDownloadListSuccessed.
			sDownLoadListInfo = (String)result;
			downloadFileByList();
		}
	}

	@Override
	public void onDownload( xhttpAsync manager, int hash, int percent )
	{
		Tools.GTLOG( "trace", "onDownload" + hash );
	}

	@Override
	public void onError( xhttpAsync manager, Exception e, int hash, int type )
	{
		
		// Failures are only recorded by hash here; no native failure callback is called and
		// nothing is retried.
		if ( 0 == hash )
		{
			uTimeOutType = 0;
		}
		else if( 1 == hash )
		{
			uTimeOutType = 1;
		}
	}
	
	static native void onCheckVersionSuccessed(String svInfo); // 检查下载文件版本成功
	static native void onCheckVersionFailed(String svError); // 检查下载文件版本失败
	static native void onGetDownloadListSuccessed(String svInfo); // 取得下载列表成功
	static native void onGetDownloadListFailed(String svError); // 取得下载列表失败
	static native void callCheckVersionCallBack(String svError);

}
