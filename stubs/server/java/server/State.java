// Server replacement: the platform's state, in memory, started from the seed in stubs/server/seed.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class State {
	/** The seed as loaded: version, products, banners, bids, messages, rewards. */
	public static JSONObject seed;
	public static JSONObject version;
	public static JSONArray products, banners;
	/** Users by the phone number they registered (UF_MOB). */
	public static final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** The last SMS code sent to each phone number. */
	public static final Map<String, String> codes = new HashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	public static synchronized void reset() {
		try {
			String file = System.getProperty("server.seed", "stubs/server/seed.json");
			seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		version = seed.getJSONObject("version");
		products = seed.getJSONArray("products");
		banners = seed.getJSONArray("banners");
		users.clear();
		codes.clear();
	}

	/** The user behind a uf_mob value, or null. */
	public static JSONObject user(String mob) {
		return mob == null ? null : users.get(mob);
	}

	/** Makes a new 6-digit SMS code for the phone and writes it to the log, since no SMS is sent. */
	public static String sendCode(String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(phone, code);
		PlatformServer.log("SMS to " + phone + ": " + code);
		return code;
	}

	/** Rows beginIndex..endIndex, counted from 1 (a beginIndex of 0 starts at the first row). */
	public static JSONArray page(JSONArray rows, Req r) {
		int begin = Math.max(1, r.intParam("beginIndex", 0));
		int end = Math.min(rows.size(), r.intParam("endIndex", rows.size()));
		JSONArray out = new JSONArray();
		for (int i = begin; i <= end; i++) out.add(rows.get(i - 1));
		return out;
	}

	/** Compares dotted version numbers. */
	public static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}
}
