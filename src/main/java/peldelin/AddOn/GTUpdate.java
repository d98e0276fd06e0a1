/*
 * Downloads an update package over HTTP on a background thread into a fixed file on external
 * storage. For a forced update it first shows a progress dialog that cannot be cancelled, in
 * Chinese when uLanguage is 0 and in English otherwise. When the download ends, work is posted
 * back to the handler, which closes the dialog. On success the system installer starts only if the
 * downloaded archive has this app's package name and signatures.
 */
package peldelin.AddOn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import gts.third.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GTUpdate 
{
	
	/**
	 * Stays null when the update is not forced, so both the progress updates and the cancel calls
	 * check for null first.
	 */
	public ProgressDialog pBar = null;
	/**
	 * Created with the instance, so the posted completion and failure work runs on the looper of
	 * the thread that built this GTUpdate.
	 */
	private Handler handler = new Handler();
	
	public void downFile(final String url, boolean bForceUpdate, int uLanguage) {
		if ( bForceUpdate )
		{
			if ( 0 == uLanguage )
			{
				pBar = new ProgressDialog(GTActivity.context);
				pBar.setTitle("请稍候...");
				pBar.setMessage("后台下载中,下载完毕会提示安装更新.");
				pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pBar.setCancelable(false);
				pBar.show(); 
			}
			else
			{
				pBar = new ProgressDialog(GTActivity.context);
				pBar.setTitle("Waiting...");
				pBar.setMessage("Downloading,install remind will be show when complete download.");
				pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pBar.setCancelable(false);
				pBar.show();
			}
		}
		
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				
				try {
					response = client.execute(get);
					// A status other than 200 is thrown as an IOException, so it ends in
					// downloadFailed the same way as a network error.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
						throw new IOException(response.getStatusLine().toString());
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					Tools.GTLOG( "trace", "length = " + length );
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// The folder is created before the file is opened, because
						// FileOutputStream does not create missing parent directories; the path
						// matches updateFile.
						File filepath = new File(
								Environment.getExternalStorageDirectory(),
								"/gts app");
						if (!filepath.exists())
							filepath.mkdirs();
						File file = updateFile();
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024]; 
						int ch = -1;
						int count = 0;
						float fTemp = 0.0f;
						int uProgress = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							// Percent is the bytes so far over the content length: 51200 of 204800
							// bytes gives 0.25, then 25.
							fTemp = (float)count / length;
							uProgress = (int) (fTemp * 100);
							if (pBar != null) {
								pBar.setProgress(uProgress);
							}
						}
					}
					// When the entity had no content, no file is written in this pass, yet
					// downloadComplete still runs and checks whatever file is at the update path.
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}

					downloadComplete();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downloadFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downloadFailed();
				} finally {
					// Runs after success and after both failure paths, so the client's connections
					// are released either way.
					client.getConnectionManager().shutdown();
				}

			}

		}.start();
	}

	void downloadComplete() {
		// Posted to the handler so closing the dialog and starting the installer happen on the
		// handler's thread, not on the download thread.
		handler.post(new Runnable() {
			public void run() {
				if ( null != pBar )
					pBar.cancel();
				if ( isSignedAsThisApp() )
					launchInstall();
			}
		});
	}

	void downloadFailed() {
		handler.post(new Runnable() {
			public void run() {
				if ( null != pBar )
					pBar.cancel();
			}
		});
	}

	// 更新包的保存位置
	static File updateFile() {
		// The download thread, the signature check and the install intent all use this one path.
		return new File( Environment.getExternalStorageDirectory(), "/gts app/update.apk" );
	}

	// 更新包须与本程序同包名、同签名
	boolean isSignedAsThisApp() {
		try {
			PackageManager pm = GTActivity.context.getPackageManager();
			PackageInfo update = pm.getPackageArchiveInfo( updateFile().getPath(), PackageManager.GET_SIGNATURES );
			PackageInfo own = pm.getPackageInfo( GTActivity.context.getPackageName(), PackageManager.GET_SIGNATURES );
			// getPackageArchiveInfo returns null for a missing or unreadable archive, which gives
			// false here; signatures are compared as whole arrays, in order.
			return update != null && own.packageName.equals( update.packageName ) && Arrays.equals( own.signatures, update.signatures );
		} catch ( NameNotFoundException e ) {
			return false;
		}
	}

	void launchInstall() 
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type with a file URI makes the system package installer handle
		// the downloaded file.
		intent.setDataAndType(Uri.fromFile( updateFile() ), "application/vnd.android.package-archive");
		GTActivity.context.startActivity(intent);
	}
 }
