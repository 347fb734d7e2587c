// Server replacement: part B's start and Home-tab routes (plain v2 URLs, routed by path; uf_mob is the plain phone
// number): version check, product list, buying, a scatter bid's detail, investors, borrower and tendering, and the
// interest coupons. They share State's users, products and bids with part A.
package server;

import static server.PlatformServer.fail;
import static server.PlatformServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

final class BHomeRoutes {
	static void register(Map<String, PlatformServer.Route> routes) {
		routes.put("sca/v2/getVession", BHomeRoutes::version);
		routes.put("sam/v2/loadAll", BHomeRoutes::products);
		routes.put("sam/v2/joinAsset", BHomeRoutes::join);
		routes.put("sca/v2/getScatView", BHomeRoutes::bidView);
		routes.put("sca/v2/getTenderList", BHomeRoutes::tenders);
		routes.put("sca/v2/getRatingView", BHomeRoutes::borrower);
		routes.put("sca/v2/addTender", BHomeRoutes::addTender);
		routes.put("sam/v2/usersecurities", r -> coupons(r.get("uid")));
		routes.put("sam/v2/ablesecurities", r -> coupons(r.get("uid")));
		routes.put("sam/v2/ratecoupon", BHomeRoutes::offers);
		routes.put("sam/v2/savesecurities", BHomeRoutes::saveCoupon);
	}

	/** {success:false, msg} without data, so the detail screens see no record. */
	static JSONObject none(String msg) {
		JSONObject o = fail(msg);
		o.remove("data");
		return o;
	}

	/** The user behind the plain uf_mob, with matured purchases settled; null if unknown. */
	static JSONObject user(String mob) {
		JSONObject u = State.user(mob);
		if (u != null) State.settle(u);
		return u;
	}

	/** A newer version: msg is the note, data its number and download address; else success false. */
	static Object version(Req r) {
		String ver = r.get("ver_no"), latest = State.version.getString("latest");
		if (ver.isEmpty() || State.compareVersions(ver, latest) >= 0) return fail("已是最新版本");
		JSONObject data = new JSONObject(true);
		data.put("VER_NO", latest);
		data.put("APK_URL", State.version.getString("apk"));
		return ok(State.version.getString("note"), data);
	}

	/** All products, with the amount bought so far (PRO_BUY_AMT). */
	static Object products(Req r) {
		JSONArray rows = new JSONArray();
		for (Object o : State.products) {
			JSONObject p = (JSONObject) ((JSONObject) o).clone();
			p.put("PRO_BUY_AMT", State.plain(State.amount(p, "PRO_TOTAL_MONEY").subtract(State.amount(p, "PRO_RESIDUAL"))));
			rows.add(p);
		}
		return ok("", rows);
	}

	static JSONObject failCode(String code, String msg) {
		JSONObject o = fail(msg);
		o.put("data", code);
		return o;
	}

	/** Buys from the balance: data UT below the minimum, UP over the cap, US over the remaining amount. */
	static Object join(Req r) {
		JSONObject u = user(r.get("uf_mob")), p = State.product(r.get("pro_code"));
		BigDecimal amt = State.num(r.get("buy_amt"));
		if (u == null) return fail("请先登录");
		if (p == null) return fail("产品不存在");
		if (!"1".equals(u.getString("UF_IS_CERT"))) return fail("请先实名认证");
		BigDecimal residual = State.amount(p, "PRO_RESIDUAL");
		if (residual.signum() <= 0) return fail("该产品已满额");
		if (amt == null || amt.signum() <= 0) return fail("请输入正确的购买金额");
		if (amt.compareTo(State.amount(p, "PRO_BUY_S")) < 0) return failCode("UT", "起投金额为" + p.getString("PRO_BUY_S") + "元");
		if (amt.compareTo(State.amount(p, "PRO_BUY_M")) > 0) return failCode("UP", "单笔购买不能超过" + p.getString("PRO_BUY_M") + "元");
		if (amt.compareTo(residual) > 0) return failCode("US", "购买金额不能大于剩余总额" + p.getString("PRO_RESIDUAL") + "元");
		if (amt.compareTo(State.amount(u, "ASS_E")) > 0) return fail("可用余额不足，请先充值");
		State.addBalance(u, amt.negate());
		p.put("PRO_RESIDUAL", State.plain(residual.subtract(amt)));
		p.put("PRO_BUY_COUNT", String.valueOf(p.getIntValue("PRO_BUY_COUNT") + 1));
		JSONObject b = State.buy(u, p, amt, BigDecimal.ZERO, State.today());
		State.log(u, "1", "购买" + p.getString("PRO_NAME"), amt, false);
		State.message(u, "购买成功", "您已成功购买" + p.getString("PRO_NAME") + " " + State.money(amt) + " 元，次日起计息。");
		return ok("购买成功", b.getString("buy_id"));
	}

	static JSONObject bid(String id) {
		return State.find(State.seed.getJSONArray("bids"), "ID", id);
	}

	/** Amount raised so far: the seed's funded scale of the total, then each tender added. */
	static BigDecimal raised(JSONObject bid) {
		if (!bid.containsKey("ACCOUNT_YES")) {
			bid.put("ACCOUNT_YES", State.plain(State.amount(bid, "ACCOUNT").multiply(State.amount(bid, "BORROW_ACCOUNT_SCALE")).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN)));
		}
		return State.amount(bid, "ACCOUNT_YES");
	}

	/** Every user's tenders in the bid, newest first: REALNAME, ACCOUNT_TENDER, KDATE. */
	static JSONArray investors(String id) {
		JSONArray rows = new JSONArray();
		for (JSONObject u : State.users.values()) {
			for (Object o : u.getJSONArray("tenders")) {
				JSONObject t = (JSONObject) o;
				if (!id.equals(t.getString("ID"))) continue;
				JSONObject row = new JSONObject(true);
				row.put("REALNAME", u.getString("uf_name").isEmpty() ? u.getString("UF_MOB") : u.getString("uf_name"));
				row.put("ACCOUNT_TENDER", State.money(State.amount(t, "ACCOUNTTENDER")));
				row.put("KDATE", t.getString("ADDTIME"));
				rows.add(row);
			}
		}
		rows.sort((a, b) -> ((JSONObject) b).getString("KDATE").compareTo(((JSONObject) a).getString("KDATE")));
		return rows;
	}

	/** A bid's detail as the list row plus UID, TENDER_COUNT, ACCOUNT_WAIT (still open) and INDEMNITY. */
	static Object bidView(Req r) {
		JSONObject bid = bid(r.get("bid"));
		if (bid == null) return none("散标不存在");
		JSONObject d = BidRoutes.row(bid);
		d.put("TENDER_COUNT", String.valueOf(investors(bid.getString("ID")).size()));
		d.put("ACCOUNT_WAIT", State.plain(State.amount(bid, "ACCOUNT").subtract(raised(bid)).max(BigDecimal.ZERO)));
		return ok("", d);
	}

	static Object tenders(Req r) {
		JSONObject bid = bid(r.get("bid"));
		return bid == null ? none("散标不存在") : ok("", investors(bid.getString("ID")));
	}

	static Object borrower(Req r) {
		JSONObject b = State.find(State.seed.getJSONArray("borrowers"), "UID", r.get("uid"));
		return b == null ? none("借款人不存在") : ok("", b);
	}

	/** Invests in an open bid from the balance, with a usable interest coupon if one is given. */
	static Object addTender(Req r) {
		JSONObject u = user(r.get("uf_mob")), bid = bid(r.get("bid"));
		BigDecimal amt = State.num(r.get("amount"));
		String couponId = r.get("securities_id");
		if (u == null) return fail("请先登录");
		if (bid == null) return fail("散标不存在");
		if (!"1".equals(u.getString("UF_IS_CERT"))) return fail("请先实名认证");
		BigDecimal account = State.amount(bid, "ACCOUNT"), wait = account.subtract(raised(bid));
		if (wait.signum() <= 0) return fail("产品已满标");
		if (amt == null || amt.signum() <= 0) return fail("请输入投资金额");
		if (amt.compareTo(wait) > 0) return fail("投资金额不能大于可投金额" + State.plain(wait) + "元");
		if (amt.compareTo(State.amount(u, "ASS_E")) > 0) return fail("可用余额不足，请先充值");
		JSONObject coupon = null;
		if (!couponId.isEmpty()) {
			coupon = State.find(u.getJSONArray("rewards"), "ID", couponId);
			if (coupon == null || !"isSecurities".equals(coupon.getString("TYPE")) || !State.usable(coupon)) return fail("该加息券不可用");
		}
		State.addBalance(u, amt.negate());
		BigDecimal now = raised(bid).add(amt);
		bid.put("ACCOUNT_YES", State.plain(now));
		bid.put("BORROW_ACCOUNT_SCALE", State.plain(now.multiply(BigDecimal.valueOf(100)).divide(account, 2, RoundingMode.DOWN)));
		JSONObject t = new JSONObject(true);
		t.put("ID", bid.getString("ID"));
		t.put("ACCOUNTTENDER", State.money(amt));
		t.put("ADDTIME", State.now());
		if (coupon != null) {
			coupon.put("IS_USED", "1");
			t.put("SECURITIES_ID", couponId);
			t.put("INTEREST_RATE", coupon.getString("INTEREST_RATE"));
		}
		u.getJSONArray("tenders").add(t);
		State.log(u, "1", "投资" + bid.getString("NAME"), amt, false);
		State.message(u, "投资成功", "您已成功投资" + bid.getString("NAME") + " " + State.money(amt) + " 元。");
		return ok("投资成功", t);
	}

	/** The user's usable interest coupons: ID, REMARK, INTEREST_RATE, MONTH_DAY. */
	static Object coupons(String mob) {
		JSONObject u = user(mob);
		if (u == null) return fail("请先登录");
		JSONArray rows = new JSONArray();
		for (Object o : u.getJSONArray("rewards")) {
			JSONObject c = (JSONObject) o;
			if ("isSecurities".equals(c.getString("TYPE")) && State.usable(c)) rows.add(c);
		}
		return ok("", rows);
	}

	/** The coupons a purchase of the product can earn: the seed's coupon gifts (ID G + their place), from its minimum amount. */
	static JSONArray offered(JSONObject p, BigDecimal amt) {
		JSONArray rows = new JSONArray();
		if (p == null || amt == null || amt.compareTo(State.amount(p, "PRO_BUY_S")) < 0) return rows;
		JSONArray gifts = State.seed.getJSONArray("gifts");
		for (int i = 0; i < gifts.size(); i++) {
			JSONObject g = gifts.getJSONObject(i);
			if (!"isSecurities".equals(g.getString("TYPE"))) continue;
			JSONObject c = (JSONObject) g.clone();
			c.put("ID", "G" + (i + 1));
			rows.add(c);
		}
		return rows;
	}

	static Object offers(Req r) {
		return ok("", offered(State.product(r.get("pro_code")), State.num(r.get("amount"))));
	}

	/** Gives one offered coupon for a purchase of the product that has earned none yet. */
	static Object saveCoupon(Req r) {
		JSONObject u = user(r.get("uf_mob")), p = State.product(r.get("pro_code"));
		if (u == null) return fail("请先登录");
		if (p == null) return fail("产品不存在");
		JSONObject buy = null;
		boolean bought = false;
		for (Object o : u.getJSONArray("buys")) {
			JSONObject b = (JSONObject) o;
			if (!p.getString("PRO_CODE").equals(b.getString("pro_code"))) continue;
			bought = true;
			if (!b.containsKey("COUPON")) {
				buy = b;
				break;
			}
		}
		if (buy == null) return fail(bought ? "该产品的购买已领取过加息券" : "购买该产品后才能领取加息券");
		JSONObject gift = State.find(offered(p, State.amount(buy, "buy_amt")), "ID", r.get("id"));
		if (gift == null) return fail("该加息券不可领取");
		State.gift(u, gift, State.today());
		JSONArray rewards = u.getJSONArray("rewards");
		buy.put("COUPON", rewards.getJSONObject(rewards.size() - 1).getString("ID"));
		return ok("领取成功", buy.getString("COUPON"));
	}
}
