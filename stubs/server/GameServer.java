// Stand-in for the game's server (can't be had), on 127.0.0.1:18089, the port that the URLs in
// strings.xml name. Run: java stubs/server/GameServer.java [notice]
// It answers the notice request with its argument (default -1: no notice) and serves the page
// that the notice names, serves a plain terms page and prints each LTV login it gets.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class GameServer {
	public static final int PORT = 18089;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : "-1");
		System.out.println("GameServer on 127.0.0.1:" + PORT);
	}

	// Starts the server in this process; tests stop it again with stop(0).
	public static HttpServer start(String notice) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/notice", ex -> {
			System.out.println("notice request: " + notice);
			reply(ex, notice);
		});
		// A notice is "id$page address"; the page is served here.
		String[] fields = notice.split("\\$");
		if (fields.length > 1)
			server.createContext(URI.create(fields[1]).getPath(), ex -> reply(ex, page("Notice")));
		server.createContext("/terms", ex -> reply(ex, page("Terms of use")));
		server.createContext("/ltv/login", ex -> {
			System.out.println("LTV login: " + ex.getRequestURI().getQuery());
			reply(ex, "ok");
		});
		server.start();
		return server;
	}

	static String page(String title) {
		return "<html><body><h1>" + title + "</h1></body></html>";
	}

	static void reply(HttpExchange ex, String body) throws IOException {
		byte[] data = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
