// Server replacement: part A's money routes: the account summary, recharge orders (created, left unpaid),
// withdrawals and the recharge, withdraw and funds logs.
package server;

import static server.PlatformServer.fail;
import static server.PlatformServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class MoneyRoutes {
	static void register(Map<String, PlatformServer.Route> routes) {
		routes.put("userAsset/v7/UserAssertQuery", MoneyRoutes::summary);
		routes.put("reCase/userRecharge", MoneyRoutes::recharge);
		routes.put("userAsset/v7/UserCash", MoneyRoutes::cash);
		routes.put("logQuery/v7/queryReLog", r -> list(r, "orders", ""));
		routes.put("logQuery/v7/queryCashLog", r -> list(r, "cashes", ""));
		routes.put("logQuery/v7/queryAccountLog", r -> list(r, "logs", r.get("status")));
	}

	/** A page of one of the user's logs, newest first; the funds log filtered by type when status is given. */
	static Object list(Req r, String name, String type) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		JSONArray all = new JSONArray();
		for (Object o : u.getJSONArray(name)) {
			if (type.isEmpty() || type.equals(((JSONObject) o).getString("TYPE"))) all.add(o);
		}
		return State.pageAnswer(all, r, "data");
	}

	/** The card the money pages use: the bound one, else the first. */
	static JSONObject mainCard(JSONObject u) {
		JSONArray cards = u.getJSONArray("cards");
		for (Object c : cards) {
			if (((JSONObject) c).getString("SIGN").contains("Y")) return (JSONObject) c;
		}
		return cards.isEmpty() ? null : cards.getJSONObject(0);
	}

	/** Balance and holdings (data); real name, pay password, card sign (W none, N not bound, Y bound, YK bound without branch) and card (rows). */
	static Object summary(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		BigDecimal e = State.amount(u, "ASS_E"), f = State.amount(u, "ASS_F"), b = State.holding(u), s = AssetRoutes.due(u), in = State.earned(u);
		boolean bright = false;
		for (Object o : u.getJSONArray("rewards")) bright |= State.usable((JSONObject) o);
		JSONObject d = new JSONObject(true);
		d.put("UF_MOB", u.getString("UF_MOB"));
		d.put("ASS_T", State.money(e.add(f).add(b).add(s)));
		d.put("ASS_E", State.money(e));
		d.put("ASS_F", State.money(f));
		d.put("ASS_B", State.money(b));
		d.put("ASS_S", State.money(s));
		d.put("ASS_I", State.money(in));
		d.put("ASS_V", "0.00");
		d.put("INCOME", State.money(in));
		d.put("EXPEND", "0.00");
		d.put("OVERDUEFINE", "0.00");
		d.put("FORWARDFINE", "0.00");
		d.put("IS_FRIST", u.getJSONArray("buys").isEmpty() ? "1" : "0");
		d.put("IS_BRIGHT", bright ? "1" : "0");
		d.put("IS_BRROW", u.getJSONArray("tenders").isEmpty() ? "0" : "1");
		JSONObject card = mainCard(u), rows = new JSONObject(true);
		String sign = card == null ? "W" : !card.getString("SIGN").contains("Y") ? "N" : card.getString("SIGN").contains("K") ? "YK" : "Y";
		String account = card == null ? "" : card.getString("ACCOUNT");
		rows.put("ISCARDID", u.getString("UF_IS_CERT"));
		rows.put("ISPAY", u.getString("pay_pwd").isEmpty() ? "0" : "1");
		rows.put("sign", sign);
		rows.put("bank_name", card == null ? "" : card.getString("BANK_NAME"));
		rows.put("BANK_CODE", card == null ? "" : card.getString("BANK"));
		rows.put("M_ACCOUNT", account.isEmpty() ? "" : account.substring(account.length() - 4));
		rows.put("ACCOUNT", account);
		rows.put("REMARK", card == null ? "" : card.getString("REMARK"));
		rows.put("UF_AVATAR_URL", u.getString("UF_AVATAR_URL"));
		JSONObject o = ok("", d);
		o.put("rows", rows);
		return o;
	}

	/** A recharge order for ent_amt (from a purchase also its buy_amt, pro_code and reward), left unpaid. */
	static Object recharge(Req r) {
		JSONObject u = State.user(r);
		BigDecimal amt = State.num(r.rsa("ent_amt"));
		if (u == null) return fail("请先登录");
		if (!"1".equals(u.getString("UF_IS_CERT"))) return fail("请先实名认证");
		if (amt == null || amt.compareTo(new BigDecimal("0.01")) < 0) return fail("请输入正确的充值金额");
		if (!r.get("pro_code").isEmpty() && State.product(r.get("pro_code")) == null) return fail("产品不存在");
		JSONObject order = new JSONObject(true);
		order.put("ORDER_ID", "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + State.id(""));
		order.put("MONEY", State.money(amt));
		order.put("KDATE", State.now());
		order.put("STATUS", "待支付");
		order.put("TYPE", "2");
		for (String k : new String[] {"buy_amt", "pro_code", "redBag", "securities"}) order.put(k, r.get(k));
		u.getJSONArray("orders").add(0, order);
		JSONObject risk = new JSONObject(true);
		risk.put("frms_ware_category", "2009");
		risk.put("user_info_mercht_userno", u.getString("USERID"));
		risk.put("user_info_bind_phone", u.getString("UF_MOB"));
		risk.put("user_info_dt_register", u.getString("KDATE").replaceAll("\\D", ""));
		risk.put("user_info_full_name", u.getString("uf_name"));
		risk.put("user_info_id_no", u.getString("uf_cc"));
		risk.put("user_info_identify_state", "1");
		risk.put("user_info_identify_type", "1");
		JSONObject d = new JSONObject(true);
		d.put("CARDID", u.getString("uf_cc"));
		d.put("REALNAME", Rsa.encrypt(u.getString("uf_name")));
		d.put("trade_no", Rsa.encrypt(order.getString("ORDER_ID")));
		d.put("itemrisk_item", risk.toJSONString());
		return ok("下单成功", d);
	}

	/** A withdrawal to one of the user's complete cards (id; the last card when empty): pay password, 100 up to the balance. */
	static Object cash(Req r) {
		JSONObject u = State.user(r);
		BigDecimal amt = State.num(r.rsa("qu_amt"));
		if (u == null) return fail("请先登录");
		if (u.getString("pay_pwd").isEmpty()) return fail("请先设置支付密码");
		if (!u.getString("pay_pwd").equalsIgnoreCase(r.get("paypassword"))) return fail("支付密码错误");
		JSONArray cards = u.getJSONArray("cards");
		return withdraw(u, amt, r.get("id").isEmpty() ? (cards.isEmpty() ? null : cards.getJSONObject(cards.size() - 1)) : State.find(cards, "ID", r.get("id")));
	}

	/** The withdrawal itself (part B's form, which has no pay password, shares it): 100 up to the balance, to a complete card. */
	static Object withdraw(JSONObject u, BigDecimal amt, JSONObject card) {
		if (amt == null || amt.compareTo(new BigDecimal(100)) < 0) return fail("提现金额不能少于100元");
		if (amt.compareTo(State.amount(u, "ASS_E")) > 0) return fail("提现金额不能大于可用余额");
		if (card == null) return fail("请先添加银行卡");
		if (card.getString("SIGN").contains("K") || card.getString("BRANCH").isEmpty()) return fail("请先完善银行卡开户行信息");
		State.addBalance(u, amt.negate());
		JSONObject c = new JSONObject(true);
		c.put("RN", State.id("W"));
		c.put("ACCOUNT", State.mask(card.getString("ACCOUNT")));
		c.put("BANK", card.getString("BANK_NAME"));
		c.put("CREDITED", State.money(amt));
		c.put("KDATE", State.now());
		c.put("STATUS", "提现成功");
		u.getJSONArray("cashes").add(0, c);
		State.log(u, "3", "提现", amt, false);
		State.message(u, "提现成功", State.money(amt) + " 元已提现至" + card.getString("BANK_NAME") + "（" + c.getString("ACCOUNT") + "）。");
		return ok("提现申请成功", new JSONObject());
	}
}
