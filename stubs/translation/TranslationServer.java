/*
 * Stand-in for the online Chinese <-> Tibetan translation server, which can't be had here, and for
 * its machine translation, which no served package does. A JDK-only HTTP server on 127.0.0.1:
 * GET /translate?from=zh&to=ti&text=... (or from=ti&to=zh) answers the translation as the UTF-8
 * body. It translates by longest match against the word list words.tsv beside it (one
 * "Chinese<TAB>Tibetan" pair a line); text it doesn't know is passed through. Start it with
 * `java -cp target/classes translation.TranslationServer [port]` (8765 by default, the port of
 * R.string.translate_server).
 */
package translation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslationServer {
	private static final String TSHEG = "\u0f0b";

	private final Map<String, String> zhToTi = new HashMap<String, String>();
	private final Map<String, String> tiToZh = new HashMap<String, String>();

	public TranslationServer() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				TranslationServer.class.getResourceAsStream("words.tsv"),
				StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			String[] pair = line.split("\t");
			zhToTi.put(pair[0], pair[1]);
			tiToZh.put(pair[1], pair[0]);
		}
		reader.close();
	}

	/** Chinese to Tibetan words are joined by a tsheg; Tibetan to Chinese drops the tsheg after a word. */
	public String translate(String text, String from, String to) {
		if (from.equals("zh") && to.equals("ti")) {
			return translate(text, zhToTi, false);
		}
		if (from.equals("ti") && to.equals("zh")) {
			return translate(text, tiToZh, true);
		}
		throw new IllegalArgumentException(from + " -> " + to);
	}

	private static String translate(String text, Map<String, String> words,
			boolean fromTibetan) {
		StringBuilder out = new StringBuilder();
		boolean lastWasWord = false;
		int i = 0;
		while (i < text.length()) {
			int end = text.length();
			while (end > i && !words.containsKey(text.substring(i, end))) {
				end--;
			}
			if (end > i) {
				String word = words.get(text.substring(i, end));
				boolean tibetanWord = !fromTibetan && Character.isLetter(word.charAt(0));
				if (lastWasWord && tibetanWord) {
					out.append(TSHEG);
				}
				out.append(word);
				lastWasWord = tibetanWord;
				i = end;
				if (fromTibetan && text.startsWith(TSHEG, i)) {
					i++;
				}
			} else {
				out.append(text.charAt(i++));
				lastWasWord = false;
			}
		}
		return out.toString();
	}

	public static HttpServer start(int port) throws IOException {
		final TranslationServer translator = new TranslationServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/translate", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = new HashMap<String, String>();
				String raw = exchange.getRequestURI().getRawQuery();
				for (String part : (raw == null ? "" : raw).split("&")) {
					int eq = part.indexOf('=');
					if (eq > 0) {
						query.put(part.substring(0, eq), URLDecoder.decode(
								part.substring(eq + 1), "UTF-8"));
					}
				}
				int status = 200;
				byte[] body;
				try {
					body = translator.translate(query.get("text"), query.get("from"),
							query.get("to")).getBytes(StandardCharsets.UTF_8);
				} catch (RuntimeException e) {
					status = 400;
					body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
				}
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				exchange.sendResponseHeaders(status, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("translation server on 127.0.0.1:" + port);
	}
}
