package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stand-in for the servers the SDK talks to (the game's login/order server and the TF
 * user-center, payment and analysis servers): one small HTTP server on 127.0.0.1, on the port
 * that src/main/assets/tf_config.json names. Its answers are computed from the requests: it
 * checks each TF request's sign against the keys in that file, hands out channel ids, accounts,
 * tokens and order numbers, refuses what lacks what it needs, keeps every request in
 * {@link #received}, answers every "was it paid" with unpaid, and serves a small file for each
 * /files/NAME.apk.
 */
public class ServerStandIn {

	private static ServerStandIn running;

	/** What each request sent: path, "?" and query, then " " and the body of a POST. */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	private final JSONObject tf;
	private final Map<String, Integer> channels = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private final AtomicInteger counter = new AtomicInteger();

	/** Starts the server once per JVM and returns it. */
	public static synchronized ServerStandIn start() throws Exception {
		if (running == null) {
			running = new ServerStandIn();
		}
		return running;
	}

	private ServerStandIn() throws Exception {
		tf = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/tf_config.json")),
				StandardCharsets.UTF_8));
		int port = URI.create(tf.getString("USER_CENTER_URL")).getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		received.add(path + "?" + query + (body.isEmpty() ? "" : " " + body));
		if (path.startsWith("/files/") && path.endsWith(".apk")) {
			reply(exchange, 200, "application/vnd.android.package-archive", ("update package " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject out = new JSONObject();
		int status;
		String text;
		try {
			status = answer(path, query, parse(query + "&" + body), out);
			text = out.toString();
		} catch (Exception e) {
			status = 400;
			text = "{\"error\": " + JSONObject.quote(e.toString()) + "}";
		}
		reply(exchange, status, "application/json", text.getBytes(StandardCharsets.UTF_8));
	}

	// Fills out with the answer to the request and returns its HTTP status.
	private int answer(String path, String query, Map<String, String> in, JSONObject out) throws Exception {
		int status = 200;
		if (path.startsWith("/game/")) {
			game(path, in, out);
		} else if (!signed(path, query)) {
			status = 400;
			out.put("error", "bad sign");
		} else if (path.equals("/user/getInitInfo") && !in.getOrDefault("channel", "").isEmpty()) {
			channels.putIfAbsent(in.get("channel"), 101 + channels.size());
			out.put("tf_channel_id", channels.get(in.get("channel")) + "");
		} else if (path.startsWith("/user/chlLogin/getAccount") && !in.getOrDefault("app_id", "").isEmpty()) {
			String uid = "u" + counter.incrementAndGet();
			String token = md5(in.get("app_id") + uid + System.nanoTime());
			accounts.put(token, uid);
			out.put("token", token).put("uid", uid);
		} else if (path.equals("/pay/Api/getOrderNum") && in.containsKey("order")) {
			JSONObject order = new JSONObject(in.get("order"));
			if (order.optInt("total_fee") <= 0 || order.optString("cp_trade_id").isEmpty()) {
				status = 400;
				out.put("error", "no fee or no trade id");
			} else {
				out.put("order_num", "TF" + counter.incrementAndGet()).put("total_fee", order.getString("total_fee"));
			}
		} else if (path.equals("/pay/getOrderStatus")) {
			out.put("status", 0).put("paid", false);
		} else {
			status = 400;
			out.put("error", "unknown request");
		}
		return status;
	}

	// The game server answers {"ret": 1, "msg": ...} or, refusing, {"ret": 0, "msg": reason}.
	private void game(String path, Map<String, String> in, JSONObject out) throws Exception {
		String uid = accounts.get(in.getOrDefault("token", ""));
		if (path.equals("/game/order") && parseDouble(in.get("amount")) > 0 && !in.getOrDefault("waresid", "").isEmpty()) {
			out.put("ret", 1).put("msg", "G" + counter.incrementAndGet());
		} else if ((path.equals("/game/login") || path.equals("/game/loginPost")) && uid != null) {
			out.put("ret", 1).put("msg", new JSONObject().put("uid", uid).put("token", in.get("token")));
		} else {
			out.put("ret", 0).put("msg", "refused: " + path);
		}
	}

	// A TF request's query is "k=v&...&sign=md5(everything before sign= + key)".
	private boolean signed(String path, String query) {
		int at = query.lastIndexOf("sign=");
		if (at < 0) {
			return false;
		}
		String key = tf.optString(path.startsWith("/pay/") ? "TF_PAY_KEY"
				: path.startsWith("/analysis/") ? "TF_ANALYSIS_KEY" : "TF_LOGIN_KEY");
		return md5(query.substring(0, at) + key).equals(query.substring(at + 5));
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static double parseDouble(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
