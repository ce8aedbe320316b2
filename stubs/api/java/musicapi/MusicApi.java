/*
 * Stand-in for the remote music web API that ExploreHandler and SearchHandler read, which these
 * machines cannot reach. JDK only; it serves the tracks of stubs/api/tracks.tsv on 127.0.0.1:
 *   GET /explore/{category}?offset=N&limit=M  ->  {"tracks":[...]}
 *   GET /search?...&q=KEY&limit=M             ->  {"collection":[...]}
 * Start it with: java stubs/api/java/musicapi/MusicApi.java PORT
 */
package musicapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MusicApi {

	/** One row of the data file. */
	static class Track {
		int id;
		String category;
		boolean streamable;
		boolean hasStream;
		int duration;
		String title;
		String description;
	}

	public static HttpServer start(int port, Path data) throws IOException {
		final List<Track> tracks = new ArrayList<>();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			Track t = new Track();
			t.id = Integer.parseInt(f[0]);
			t.category = f[1];
			t.streamable = f[2].equals("1");
			t.hasStream = f[3].equals("1");
			t.duration = Integer.parseInt(f[4]);
			t.title = f[5];
			t.description = f[6];
			tracks.add(t);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/explore/", exchange -> {
			String category = exchange.getRequestURI().getRawPath().substring("/explore/".length());
			Map<String, String> query = query(exchange);
			int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
			int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
			List<Track> found = new ArrayList<>();
			for (Track t : tracks) {
				if (t.category.equals(category)) {
					found.add(t);
				}
			}
			found = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
			reply(exchange, "tracks", found);
		});
		server.createContext("/search", exchange -> {
			Map<String, String> query = query(exchange);
			String key = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
			int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
			List<Track> found = new ArrayList<>();
			for (Track t : tracks) {
				if (found.size() < limit && t.title.toLowerCase(Locale.ROOT).contains(key)) {
					found.add(t);
				}
			}
			reply(exchange, "collection", found);
		});
		server.start();
		return server;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> map = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void reply(HttpExchange exchange, String key, List<Track> tracks) throws IOException {
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		StringBuilder json = new StringBuilder("{\"" + key + "\":[");
		for (Track t : tracks) {
			if (json.charAt(json.length() - 1) == '}') {
				json.append(',');
			}
			json.append("{\"id\":").append(t.id)
					.append(",\"title\":").append(quote(t.title))
					.append(",\"description\":").append(quote(t.description))
					.append(",\"duration\":").append(t.duration)
					.append(",\"streamable\":").append(t.streamable)
					.append(",\"stream_url\":").append(t.hasStream ? quote(base + "/tracks/" + t.id + "/stream") : "null")
					.append(",\"user\":{\"avatar_url\":\"\"}}");
		}
		byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		start(port, Paths.get(args.length > 1 ? args[1] : "stubs/api/tracks.tsv"));
		System.out.println("Music API stand-in on http://127.0.0.1:" + port);
	}
}
