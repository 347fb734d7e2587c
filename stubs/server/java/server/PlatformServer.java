// Server replacement: a small working stand-in for the platform's server, which can't be had.
// Part A's gateway (/welcomApp, /welcomXtApp) takes the route RSA-encrypted in "url"; part B's plain
// URLs are routed by their path. It also serves a plain page for web pages and a placeholder image.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class PlatformServer {

	/** One route: answers a request with a JSON object (or a raw String). */
	public interface Route {
		Object handle(Req r) throws Exception;
	}

	static final Map<String, Route> ROUTES = new HashMap<>();
	private static HttpServer server;

	static {
		StartRoutes.register(ROUTES);
		AccountRoutes.register(ROUTES);
		CardRoutes.register(ROUTES);
		MoneyRoutes.register(ROUTES);
		ProductRoutes.register(ROUTES);
		AssetRoutes.register(ROUTES);
		BidRoutes.register(ROUTES);
		BHomeRoutes.register(ROUTES);
		BDetailRoutes.register(ROUTES);
		BMeRoutes.register(ROUTES);
	}

	/** Starts the server once (tests start it in-process); binds where app.example resolves, else to loopback. */
	public static synchronized void start() throws Exception {
		if (server != null) return;
		State.reset();
		InetAddress host;
		try {
			host = InetAddress.getByName("app.example");
		} catch (java.net.UnknownHostException e) {
			host = InetAddress.getLoopbackAddress();
		}
		server = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("server.port", 80)), 50);
		server.createContext("/", PlatformServer::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("platform server replacement on " + host.getHostAddress() + ":" + server.getAddress().getPort());
	}

	public static void main(String[] args) throws Exception {
		start();
	}

	/** {success:true, msg, data} */
	public static JSONObject ok(String msg, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("success", true);
		o.put("msg", msg);
		o.put("data", data);
		return o;
	}

	/** {success:false, msg} */
	public static JSONObject fail(String msg) {
		JSONObject o = new JSONObject(true);
		o.put("success", false);
		o.put("msg", msg);
		o.put("data", new JSONObject());
		return o;
	}

	/** Requests being answered now (tests wait for none before the next test). */
	public static int active() {
		return ACTIVE.get();
	}

	private static final java.util.concurrent.atomic.AtomicInteger ACTIVE = new java.util.concurrent.atomic.AtomicInteger();

	private static void serve(HttpExchange ex) {
		ACTIVE.incrementAndGet();
		try {
			Req r = new Req(ex);
			String path = r.path.replaceAll("^/+", "");
			Route route;
			if (path.equals("welcomApp") || path.equals("welcomXtApp")) {
				String url = r.rsa("url").replaceAll("^/+", "");
				route = ROUTES.get(url);
				log(path + " -> " + url);
			} else {
				route = ROUTES.get(path);
				log(path);
			}
			if (route != null) {
				Object answer;
				synchronized (State.class) {
					answer = route.handle(r);
				}
				boolean page = answer instanceof String && ((String) answer).startsWith("<");
				send(ex, 200, page ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8", (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8));
			} else if (State.avatars.containsKey(path)) {
				send(ex, 200, "image/png", State.avatars.get(path));
			} else if (path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
				send(ex, 200, "image/png", Images.placeholder(path));
			} else if (path.endsWith(".apk") || path.endsWith(".pdf")) {
				send(ex, 200, "application/octet-stream", ("file " + path).getBytes(StandardCharsets.UTF_8));
			} else if (ex.getRequestMethod().equals("GET")) {
				String page = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><p>" + path + "</p></body></html>";
				send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ACTIVE.decrementAndGet();
		}
	}

	static void log(String s) {
		System.out.println("[server] " + s);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		// no kept-alive connections: each answer closes its connection
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
