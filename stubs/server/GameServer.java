// Stand-in for the game's server (can't be had), on 127.0.0.1:18089, the port that the URLs in
// strings.xml name. Run: java stubs/server/GameServer.java [notice]
// It answers the notice request with its argument (default -1: no notice) and serves the page
// that the notice names, serves a plain terms page and prints each LTV login it gets. It keeps
// cloud accounts and backups in memory: reg and login answer the account id or -1, check the
// last backup's time or -1, upload takes the save as POST body and answers its time, restore
// answers the save or -1.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class GameServer {
	public static final int PORT = 18089;
	static final Map<String, String[]> accounts = new HashMap<>(); // email -> id, password
	static final Map<String, String[]> backups = new HashMap<>(); // id -> time, save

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
		server.createContext("/cloud/", GameServer::cloud);
		server.start();
		return server;
	}

	static synchronized void cloud(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String[] account = accounts.get(q.get("email"));
		String[] backup = backups.get(q.get("id"));
		String answer = "-1";
		switch (ex.getRequestURI().getPath()) {
		case "/cloud/reg":
			if (account == null) {
				answer = String.valueOf(accounts.size() + 1);
				accounts.put(q.get("email"), new String[] { answer, q.get("pwd") });
			}
			break;
		case "/cloud/login":
			if (account != null && account[1].equals(q.get("pwd")))
				answer = account[0];
			break;
		case "/cloud/check":
			if (backup != null)
				answer = backup[0];
			break;
		case "/cloud/upload":
			answer = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			String save = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			backups.put(q.get("id"), new String[] { answer, save });
			break;
		case "/cloud/restore":
			if (backup != null)
				answer = backup[1];
			break;
		}
		reply(ex, answer);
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
