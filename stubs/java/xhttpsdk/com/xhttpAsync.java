// Working replacement of the async HTTP client that GTNetManager uses: real HTTP on a worker
// pool; each callback is posted to the looper of the thread that made the object.
package xhttpsdk.com;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class xhttpAsync {
	public static final int TYPE_GET = 0;
	public static final int TYPE_POST = 1;

	public interface OnCompleteListener {
		void onComplete(xhttpAsync manager, Object result, int hash, int type);
	}

	public interface OnConnectListener {
		void onConnect(xhttpAsync manager, int hash, int type);
	}

	public interface OnDownloadListener {
		void onDownload(xhttpAsync manager, int hash, int percent);
	}

	public interface OnErrorListener {
		void onError(xhttpAsync manager, Exception e, int hash, int type);
	}

	private final ExecutorService pool;
	private final int connectTimeout;
	private final Handler handler;
	private OnCompleteListener onComplete;
	private OnConnectListener onConnect;
	private OnDownloadListener onDownload;
	private OnErrorListener onError;

	public xhttpAsync(int maxThreads, int connectTimeoutMs) {
		pool = Executors.newFixedThreadPool(maxThreads, r -> {
			Thread t = new Thread(r, "xhttpAsync");
			t.setDaemon(true);
			return t;
		});
		connectTimeout = connectTimeoutMs;
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void setOnCompleteListener(OnCompleteListener l) {
		onComplete = l;
	}

	public void setOnConnectListener(OnConnectListener l) {
		onConnect = l;
	}

	public void setOnDownloadListener(OnDownloadListener l) {
		onDownload = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		onError = l;
	}

	public void get(int hash, String url) {
		request(hash, url, null);
	}

	public void post(int hash, String url, String body) {
		request(hash, url, body);
	}

	private void request(final int hash, final String url, final String body) {
		final int type = body == null ? TYPE_GET : TYPE_POST;
		pool.execute(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(connectTimeout);
				c.setReadTimeout(connectTimeout);
				if (body != null) {
					c.setDoOutput(true);
					try (OutputStream out = c.getOutputStream()) {
						out.write(body.getBytes("UTF-8"));
					}
				}
				c.connect();
				if (onConnect != null)
					handler.post(() -> onConnect.onConnect(this, hash, type));
				long length = c.getContentLengthLong();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				try (InputStream in = c.getInputStream()) {
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;) {
						data.write(buf, 0, n);
						if (onDownload != null && length > 0) {
							final int percent = (int) (100 * data.size() / length);
							handler.post(() -> onDownload.onDownload(this, hash, percent));
						}
					}
				}
				final String result = data.toString("UTF-8");
				if (onComplete != null)
					handler.post(() -> onComplete.onComplete(this, result, hash, type));
			} catch (final Exception e) {
				if (onError != null)
					handler.post(() -> onError.onError(this, e, hash, type));
			}
		});
	}
}
