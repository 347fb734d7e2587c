// Server replacement: part B's Me-tab routes (plain v2 URLs, routed by path; uf_mob is the plain phone number):
// the real-name status, the real-name authentication and the login-password change. A's account routes do the work
// (the B request put in A's form, A's answer in B's shape: code 200 for a success).
package server;

import static server.BDetailRoutes.a;
import static server.BDetailRoutes.v2;
import static server.PlatformServer.fail;
import static server.PlatformServer.ok;

import com.alibaba.fastjson.JSONObject;
import java.util.Map;

final class BMeRoutes {
	static void register(Map<String, PlatformServer.Route> routes) {
		routes.put("mobLogin/v2/checkRealName", BMeRoutes::realName);
		routes.put("mobLogin/v2/checkUserNameCert", r -> v2(AccountRoutes.certify(a(r, "uf_cc", "uf_name"))));
		routes.put("mobLogin/v2/upUserPassword", r -> v2(AccountRoutes.changePassword(a(r, "uf_pwd", "uf_pwd_new"))));
	}

	/** The user's real-name status (UF_IS_CERT "1" or "0") with the name and ID number, in plain text. */
	static Object realName(Req r) {
		JSONObject u = State.user(r.get("uf_mob"));
		if (u == null) return v2(fail("请先登录"));
		JSONObject d = new JSONObject(true);
		d.put("UF_IS_CERT", u.getString("UF_IS_CERT"));
		d.put("uf_name", u.getString("uf_name"));
		d.put("uf_cc", u.getString("uf_cc"));
		return v2(ok("", d));
	}
}
