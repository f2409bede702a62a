package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the company web site www.company.example, which can't be had here. It answers the
 * app's five requests from the data files beside it (intro/N.txt, news.txt, products.txt and the
 * images under UpfilePhoto/): /intro?id=N, /news?pageIndex=P, /news_cont?newsID=X,
 * /pro?pageIndex=P and /UpfilePhoto/path. start() binds it to a free loopback port and makes it the
 * JVM's HTTP proxy, so the app's own address reaches it unchanged.
 */
public class CompanySite {

	static final int NEWS_PAGE_SIZE = 5;
	static final int PRO_PAGE_SIZE = 6;
	static final Path DATA = Paths.get("stubs", "site");

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", CompanySite::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getQuery());
		byte[] body = null;
		try {
			if (path.equals("/intro")) {
				body = read(DATA.resolve("intro").resolve(query.get("id") + ".txt"));
			} else if (path.equals("/news")) {
				body = page(records("news.txt"), query.get("pageIndex"), NEWS_PAGE_SIZE);
			} else if (path.equals("/news_cont")) {
				body = records("news.txt").stream().filter(r -> r[0].equals(query.get("newsID")))
						.map(r -> r[2].getBytes(StandardCharsets.UTF_8)).findFirst().orElse(null);
			} else if (path.equals("/pro")) {
				body = page(records("products.txt"), query.get("pageIndex"), PRO_PAGE_SIZE);
			} else if (path.startsWith("/UpfilePhoto/")) {
				body = read(DATA.resolve(path.substring(1)));
			}
		} catch (NumberFormatException e) {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type",
					path.startsWith("/UpfilePhoto/") ? "image/png" : "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** Page pageIndex (from 1) of the records as key=value joined by "==", or "nodata" past the last. */
	private static byte[] page(List<String[]> records, String pageIndex, int size) {
		int from = (Integer.parseInt(pageIndex) - 1) * size;
		if (from < 0 || from >= records.size()) {
			return "nodata".getBytes(StandardCharsets.UTF_8);
		}
		StringBuilder text = new StringBuilder();
		for (String[] record : records.subList(from, Math.min(from + size, records.size()))) {
			text.append(text.length() == 0 ? "" : "==").append(record[0]).append('=').append(record[1]);
		}
		return text.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The lines of a data file, each split into its tab-separated columns. */
	private static List<String[]> records(String file) throws IOException {
		List<String[]> records = new ArrayList<String[]>();
		for (String line : Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8)) {
			records.add(line.split("\t"));
		}
		return records;
	}

	private static byte[] read(Path file) throws IOException {
		return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return params;
	}
}
