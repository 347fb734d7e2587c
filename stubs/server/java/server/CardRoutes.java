// Server replacement: part A's bank card routes: bank list and check, the user's cards (at most two),
// province/city/branch lookups, add, edit, delete and the unbind request.
package server;

import static server.PlatformServer.fail;
import static server.PlatformServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

final class CardRoutes {
	static void register(Map<String, PlatformServer.Route> routes) {
		routes.put("reCase/userBankList", CardRoutes::bankList);
		routes.put("reCase/userBankCheck", CardRoutes::check);
		routes.put("sam/v7/getBankInfo", r -> {
			JSONObject u = State.user(r);
			return u == null ? fail("请先登录") : ok("", u.getJSONArray("cards"));
		});
		routes.put("sam/v7/delBankInfo", CardRoutes::delete);
		routes.put("sam/v7/getBankCity", r -> bank(r.get("bk_name")) == null ? fail("暂不支持该银行")
				: ok("", new JSONArray(State.seed.getJSONObject("regions").keySet().stream().map(k -> (Object) k).toList())));
		routes.put("sam/v7/getBankArea", r -> bank(r.get("bk_name")) == null || cities(r) == null ? fail("暂无该地区的开户行")
				: ok("", cities(r)));
		routes.put("sam/v7/getBankBranch", CardRoutes::branches);
		routes.put("sam/v7/saveBankInfo", CardRoutes::save);
		routes.put("sam/v7/updateBankInfo", CardRoutes::update);
		routes.put("mobLogin/v7/userApply", CardRoutes::unbind);
	}

	static JSONObject bank(String name) {
		return State.find(State.seed.getJSONArray("banks"), "BANK_NAME", name == null ? null : name.trim());
	}

	static JSONArray cities(Req r) {
		return State.seed.getJSONObject("regions").getJSONArray(r.get("province_name").trim());
	}

	/** Branch names of the bank in the city, e.g. 中国工商银行广州分行营业部. */
	static JSONArray branchList(String bank, String province, String city) {
		JSONArray cities = State.seed.getJSONObject("regions").getJSONArray(province);
		if (bank(bank) == null || cities == null || !cities.contains(city)) return null;
		JSONArray out = new JSONArray();
		for (Object s : State.seed.getJSONArray("branches")) out.add(bank + city.replaceAll("市$", "") + s);
		return out;
	}

	static Object branches(Req r) {
		JSONArray list = branchList(r.get("bk_name").trim(), r.get("province_name").trim(), r.get("city_name").trim());
		return list == null ? fail("暂无该地区的开户行") : ok("", list);
	}

	/** The card's user (uf_mob plain here; also accepted encrypted). */
	static JSONObject plainUser(Req r) {
		JSONObject u = State.user(r.get("uf_mob"));
		return u != null ? u : State.user(r);
	}

	/** All banks (data) and the user's cards not bound for quick pay (rows). */
	static Object bankList(Req r) {
		JSONObject u = plainUser(r);
		JSONArray rows = new JSONArray();
		if (u != null) {
			for (Object c : u.getJSONArray("cards")) {
				if (!((JSONObject) c).getString("SIGN").contains("Y")) rows.add(c);
			}
		}
		JSONObject o = ok("", State.seed.getJSONArray("banks"));
		o.put("rows", rows);
		return o;
	}

	/** A recharge card: a known bank and 15-19 digits (the app sends no user here). */
	static Object check(Req r) {
		String no = r.get("card_no").replace(" ", "");
		if (State.find(State.seed.getJSONArray("banks"), "BANK_CODE", r.get("bank_code")) == null) return fail("请选择银行");
		if (!no.matches("\\d{15,19}")) return fail("请输入正确的银行卡号");
		return ok("银行卡校验通过", new JSONObject());
	}

	/** A new card of the user, not bound for quick pay ("N"; "NK" while its branch is unknown). */
	static JSONObject add(JSONObject u, String bankName, String account, String province, String city, String branch) {
		JSONObject b = bank(bankName), c = new JSONObject(true);
		c.put("ID", State.id("C"));
		c.put("USERID", u.getString("USERID"));
		c.put("KHNAME", u.getString("uf_name"));
		c.put("ACCOUNT", account);
		c.put("account", account);
		c.put("M_ACCOUNT", account);
		c.put("BANKCARD1", State.mask(account));
		c.put("STATUS", "1");
		c.put("ISPHONE_CARD", "0");
		c.put("PAY_MENT", "");
		c.put("AREA", "");
		c.put("ADDTIME", State.now());
		u.getJSONArray("cards").add(c);
		place(c, b, province, city, branch);
		c.put("SIGN", branch.isEmpty() ? "NK" : "N");
		return c;
	}

	static void place(JSONObject c, JSONObject bank, String province, String city, String branch) {
		c.put("BANK", bank.getString("BANK_CODE"));
		c.put("bank", bank.getString("BANK_CODE"));
		c.put("BANK_NAME", bank.getString("BANK_NAME"));
		c.put("REMARK", bank.getString("REMARK"));
		c.put("PROVINCE", province);
		c.put("province", province);
		c.put("CITY", city);
		c.put("city", city);
		c.put("BRANCH", branch);
		c.put("branch", branch);
	}

	static Object save(Req r) {
		JSONObject u = State.user(r);
		String name = r.get("bk_name").trim(), account = r.rsa("bk_account").replace(" ", "");
		String province = r.get("province_name").trim(), city = r.get("city_name").trim(), branch = r.get("branch_name").trim();
		if (u == null) return fail("请先登录");
		if (!"1".equals(u.getString("UF_IS_CERT"))) return fail("请先实名认证");
		if (!u.getString("uf_name").equals(r.rsa("uf_name").trim())) return fail("持卡人须与实名认证姓名一致");
		if (u.getJSONArray("cards").size() >= 2) return fail("最多只能添加2张银行卡");
		if (bank(name) == null) return fail("暂不支持该银行");
		if (!account.matches("\\d{16,19}")) return fail("请输入正确的银行卡号");
		JSONArray list = branchList(name, province, city);
		if (list == null || !list.contains(branch)) return fail("请选择开户地区和开户支行");
		for (JSONObject other : State.users.values()) {
			if (State.find(other.getJSONArray("cards"), "ACCOUNT", account) != null) return fail(other == u ? "该银行卡已添加" : "该银行卡已被其他用户添加");
		}
		add(u, name, account, province, city, branch);
		return ok("添加成功", new JSONObject());
	}

	/** Changes the bank, region or branch of one of the user's cards (by id), and the number of one not bound; a complete card loses the "K". */
	static Object update(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		JSONObject c = State.find(u.getJSONArray("cards"), "ID", r.rsa("id"));
		String name = r.get("bk_name").trim(), province = r.get("province_name").trim(), city = r.get("city_name").trim(), branch = r.get("branch_name").trim();
		String account = r.rsa("bk_account").replace(" ", "");
		if (c == null) return fail("银行卡不存在");
		if (c.getString("SIGN").contains("Y") && !c.getString("BANK_NAME").equals(name)) return fail("已绑定的银行卡不能修改银行");
		if (!c.getString("ACCOUNT").equals(account) && (c.getString("SIGN").contains("Y") || !account.matches("\\d{16,19}"))) return fail("请输入正确的银行卡号");
		JSONArray list = branchList(name, province, city);
		if (list == null || !list.contains(branch)) return fail("请选择开户地区和开户支行");
		place(c, bank(name), province, city, branch);
		for (String k : new String[] {"ACCOUNT", "account", "M_ACCOUNT"}) c.put(k, account);
		c.put("BANKCARD1", State.mask(account));
		c.put("SIGN", c.getString("SIGN").replace("K", ""));
		return ok("修改成功", new JSONObject());
	}

	/** Deletes a card that is not bound for quick pay. */
	static Object delete(Req r) {
		for (JSONObject u : State.users.values()) {
			JSONObject c = State.find(u.getJSONArray("cards"), "ID", r.get("id"));
			if (c == null) continue;
			if (c.getString("SIGN").contains("Y")) return fail("已绑定的银行卡不能删除，请申请解绑");
			u.getJSONArray("cards").remove(c);
			return ok("删除成功", new JSONObject());
		}
		return fail("银行卡不存在");
	}

	/** The unbind request for a bound card, with the two photos: the card's sign becomes "YA…" (unbinding). */
	static Object unbind(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		JSONObject c = State.find(u.getJSONArray("cards"), "ID", r.get("bank_id"));
		byte[] one = r.files.get("file_path1"), two = r.files.get("file_path2");
		if (c == null || !c.getString("SIGN").contains("Y")) return fail("该银行卡未绑定");
		if (c.getString("SIGN").contains("A")) return fail("解绑申请已提交，请耐心等待审核");
		if (one == null || one.length == 0 || two == null || two.length == 0) return fail("请上传手持身份证照片和银行卡照片");
		c.put("SIGN", c.getString("SIGN").replace("Y", "YA"));
		c.put("APPLY_TIME", State.now());
		c.put("APPLY_PHOTOS", one.length + "," + two.length);
		State.message(u, "解绑申请已提交", "尾号" + c.getString("ACCOUNT").substring(c.getString("ACCOUNT").length() - 4) + "的银行卡解绑申请已提交，审核通过后将解除绑定。");
		return ok("申请已提交", new JSONObject());
	}
}
