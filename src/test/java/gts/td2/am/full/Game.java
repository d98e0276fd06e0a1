package gts.td2.am.full;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

// Test helper: starts ttt as the launcher does, runs the main looper, reads what reached the game.
public class Game {

	public static ttt start() {
		return Robolectric.buildActivity(ttt.class).setup().get();
	}

	// Runs the paused main looper until the condition holds, five seconds at most.
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 250 rounds of 20 ms make the five seconds. The real sleep lets background threads, such
		// as HTTP replies, post their work.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	// The lines that the native game stand-in logged.
	public static List<String> received() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gts_app"))
			lines.add(item.msg);
		return lines;
	}

	// The game's server stand-in, in this process, answering the notice request with notice.
	public static HttpServer server(String notice) throws Exception {
		// Reflection is needed because GameServer is in the default package, which a named package
		// cannot import. Its static start(String) returns the running server.
		return (HttpServer) Class.forName("GameServer").getMethod("start", String.class)
				.invoke(null, notice);
	}
}
