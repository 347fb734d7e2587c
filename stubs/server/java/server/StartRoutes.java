// Server replacement: the routes the program's start touches (version, wake-up, home page, product list).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

final class StartRoutes {
	static void register(Map<String, PlatformServer.Route> routes) {
		routes.put("sca/v7/getVession", StartRoutes::version);
		routes.put("mobLogin/v7/loginRecome", StartRoutes::loginRecome);
		routes.put("sam/v7/xtIndex", StartRoutes::index);
		routes.put("sam/v7/loadAll", StartRoutes::loadAll);
	}

	/** An update is offered when the app is older than the latest version, forced below the minimum. */
	static Object version(Req r) {
		String ver = r.get("ver_no");
		if (ver.isEmpty() || State.compareVersions(ver, State.version.getString("latest")) >= 0) {
			return PlatformServer.fail("已是最新版本");
		}
		JSONObject data = new JSONObject(true);
		data.put("IS_UPDATE", State.compareVersions(ver, State.version.getString("minimum")) < 0 ? "1" : "0");
		data.put("APK_URL", State.version.getString("apk"));
		return PlatformServer.ok("发现新版本 " + State.version.getString("latest") + ": " + State.version.getString("note"), data);
	}

	/** The wake-up report: counted per user, answered with the service hotline. */
	static Object loginRecome(Req r) {
		JSONObject user = State.user(r.rsa("uf_mob"));
		if (user != null) user.put("wakeups", user.getIntValue("wakeups") + 1);
		JSONObject data = new JSONObject(true);
		data.put("service_number", State.seed.getString("service_number"));
		return PlatformServer.ok("", data);
	}

	static Object index(Req r) {
		JSONObject user = State.user(r.rsa("uf_mob"));
		JSONArray featured = new JSONArray();
		for (Object p : State.products) {
			if ("1".equals(((JSONObject) p).getString("FEATURED"))) featured.add(p);
		}
		JSONObject data = new JSONObject(true);
		data.put("proInfo", featured);
		data.put("imageArr", State.banners);
		data.put("unread", user != null && State.unread(user) > 0 ? "1" : "0");
		return PlatformServer.ok("", data);
	}


	/** Products (of a reward kind when asked), paged: "Nothing" when there are none, "NoData" past the last page, else "havaData". */
	static Object loadAll(Req r) {
		// HongBaoProduct: status "redbag" lists the red-packet products (B3), "security" the coupon ones (B4)
		String kind = r.get("status").equals("redbag") ? "B3" : r.get("status").equals("security") ? "B4" : null;
		JSONArray all = new JSONArray();
		for (Object p : State.products) {
			if (kind == null || kind.equals(((JSONObject) p).getString("IS_IMGBA"))) all.add(p);
		}
		JSONArray rows = State.page(all, r);
		String msg = all.isEmpty() ? "Nothing" : rows.isEmpty() ? "NoData" : "havaData";
		JSONObject o = PlatformServer.ok(msg, rows);
		o.put("success", String.valueOf(!rows.isEmpty()));
		return o;
	}
}
