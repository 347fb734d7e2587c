// Server replacement: part A's product routes: product detail, buying (with a red packet or an interest
// coupon), the user's rewards, and the announcements, activities and personal messages with their read state.
package server;

import static server.PlatformServer.fail;
import static server.PlatformServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

final class ProductRoutes {
	static void register(Map<String, PlatformServer.Route> routes) {
		routes.put("sam/v7/queryProById", r -> State.product(r.get("pro_id")) == null ? fail("产品不存在") : ok("", State.product(r.get("pro_id"))));
		routes.put("sam/v7/joinAsset", ProductRoutes::join);
		routes.put("sam/v7/userRewardQuery", ProductRoutes::rewards);
		routes.put("allExplain/v7/getMessage", ProductRoutes::messages);
		routes.put("allExplain/v7/setRead", ProductRoutes::setRead);
		routes.put("allExplain/niceAllCome", ProductRoutes::notice);
	}

	static JSONObject failData(String msg, String data) {
		JSONObject o = fail(msg);
		o.put("data", data);
		return o;
	}

	/** Buys from the balance: the app's amount rules, a usable reward of the product's kind, enough balance. */
	static Object join(Req r) {
		JSONObject u = State.user(r), p = State.product(r.get("pro_code"));
		String raw = r.rsa("buy_amt").trim(), redBag = r.get("redBag"), securities = r.get("securities");
		BigDecimal amt = State.num(raw);
		if (u == null) return fail("请先登录");
		if (p == null) return fail("产品不存在");
		if (!"1".equals(u.getString("UF_IS_CERT"))) return failData("请先实名认证", "UN");
		if (u.getString("pay_pwd").isEmpty()) return fail("请先设置支付密码");
		BigDecimal residual = State.amount(p, "PRO_RESIDUAL");
		if (residual.signum() <= 0) return fail("该产品已满额");
		if (amt == null || amt.signum() <= 0 || raw.length() > 8) return fail("请输入正确的投资金额");
		if (amt.compareTo(State.amount(p, "PRO_BUY_S")) < 0) return fail("起投金额为" + p.getString("PRO_BUY_S") + "元");
		if (amt.compareTo(State.amount(p, "PRO_BUY_M")) > 0) return fail("单笔投资不能超过" + p.getString("PRO_BUY_M") + "元");
		if (amt.compareTo(residual) > 0) return fail("投资金额不能大于剩余可投金额" + p.getString("PRO_RESIDUAL") + "元");
		BigDecimal cost = amt, extra = BigDecimal.ZERO;
		JSONObject reward = null;
		if (!redBag.isEmpty() || !securities.isEmpty()) {
			boolean bag = !redBag.isEmpty();
			reward = State.find(u.getJSONArray("rewards"), "ID", bag ? redBag : securities);
			if (reward == null || !State.usable(reward) || !reward.getString("TYPE").equals(bag ? "isRedBags" : "isSecurities")
					|| !(bag ? "B3" : "B4").equals(p.getString("IS_IMGBA"))) {
				return fail(bag ? "该红包不可用" : "该加息券不可用");
			}
			if (bag) {
				BigDecimal money = State.amount(reward, "MONEY"), need = money.divide(State.amount(reward, "CONFIG_VALUE"), 0, RoundingMode.UP);
				if (amt.compareTo(need) < 0) return fail("投资满" + need + "元才能使用该红包");
				cost = amt.subtract(money);
			} else {
				extra = State.amount(reward, "INTEREST_RATE").multiply(BigDecimal.valueOf(100));
			}
		}
		if (cost.compareTo(State.amount(u, "ASS_E")) > 0) return failData("可用余额不足，请先充值", "UK");
		State.addBalance(u, cost.negate());
		p.put("PRO_RESIDUAL", State.plain(residual.subtract(amt)));
		p.put("PRO_BUY_COUNT", String.valueOf(p.getIntValue("PRO_BUY_COUNT") + 1));
		JSONObject b = State.buy(u, p, amt, extra, State.today());
		if (reward != null) {
			reward.put("IS_USED", "1");
			reward.put("PRO_CODE", p.getString("PRO_CODE"));
			b.put(reward.getString("TYPE"), reward.getString("ID"));
		}
		State.log(u, "1", "购买" + p.getString("PRO_NAME"), cost, false);
		State.message(u, "购买成功", "您已成功购买" + p.getString("PRO_NAME") + " " + State.money(amt) + " 元，次日起计息。");
		return ok("购买成功！您已成功加入" + p.getString("PRO_NAME") + " " + State.money(amt) + "元", b.getString("buy_id"));
	}

	/** The user's red packets (isRedBags) or interest coupons (isSecurities): usable ones (isUsed), or those whose validity has ended (isDate). */
	static Object rewards(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		boolean usable = !"isDate".equals(r.get("buy_sta"));
		JSONArray rows = new JSONArray();
		for (Object o : u.getJSONArray("rewards")) {
			JSONObject reward = (JSONObject) o;
			if (!reward.getString("TYPE").equals(r.get("type")) || (usable ? !State.usable(reward) : !State.ended(reward))) continue;
			reward.put("IS_VALID", usable ? "1" : "0");
			rows.add(reward);
		}
		return ok("", rows);
	}

	/** Type 1 announcements, 2 activities (for everyone), 3 the user's own messages with IS_READ. */
	static Object messages(Req r) {
		String type = r.get("type");
		JSONArray rows = new JSONArray();
		if ("3".equals(type)) {
			JSONObject u = State.user(r);
			if (u == null) return fail("请先登录");
			for (Object o : u.getJSONArray("messages")) {
				JSONObject m = (JSONObject) ((JSONObject) o).clone();
				m.put("IS_READ", u.getJSONArray("read").contains(m.getString("ID")) ? "1" : "0");
				rows.add(m);
			}
		} else {
			for (Object o : State.seed.getJSONArray("messages")) {
				if (type.equals(((JSONObject) o).getString("TYPE"))) rows.add(o);
			}
		}
		return ok("", rows);
	}

	/** The page of an announcement or activity (id): its title, date and content. */
	static Object notice(Req r) {
		JSONObject m = State.find(State.seed.getJSONArray("messages"), "ID", r.get("id"));
		String body = m == null ? "<p>公告不存在</p>" : "<h3>" + m.getString("TITLE") + "</h3><p>" + m.getString("KDATE") + "</p><p>" + m.getString("CONTENT") + "</p>";
		return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
	}

	/** Marks the user's messages with the given ids (comma-separated) as read. */
	static Object setRead(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		int n = 0;
		for (String id : r.get("id").split(",")) {
			if (State.find(u.getJSONArray("messages"), "ID", id.trim()) != null && !u.getJSONArray("read").contains(id.trim())) {
				u.getJSONArray("read").add(id.trim());
				n++;
			}
		}
		return n == 0 ? fail("没有未读消息") : ok("已读" + n + "条", State.unread(u));
	}
}
