// Server replacement: part B's Detail-tab routes (plain v2 URLs, routed by path; uf_mob is the plain phone number):
// activities, assets, recharge order, withdrawal, the logs, integral, bank cards with their pickers, earnings,
// purchases with redemption, creditor rights and scatter bids. Where part A has the same job its route does the work:
// the B request is put in A's form (values A reads RSA-encrypted, paging counted from 1) and A's answer in B's shape.
package server;

import static server.PlatformServer.fail;
import static server.PlatformServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

final class BDetailRoutes {
	/** The platform's merchant number at the payment service. */
	static final String MERCHANT = "898000000000001";
	/** Names of the funds log types: 1 buy, 2 recharge, 3 withdraw, 4 redemption. */
	static final String[] LOG_TYPES = {"", "购买", "充值", "提现", "赎回"};

	static void register(Map<String, PlatformServer.Route> routes) {
		routes.put("logQuery/v2/queryUserActivity", BDetailRoutes::activities);
		routes.put("userAsset/v2/UserAssertQuery", BDetailRoutes::assets);
		routes.put("logQuery/v2/queryReLog", r -> v2(MoneyRoutes.list(paged(a(r)), "orders", "")));
		routes.put("logQuery/v2/queryCashLog", r -> v2(MoneyRoutes.list(paged(a(r)), "cashes", "")));
		routes.put("logQuery/v2/queryAccountLog", BDetailRoutes::accountLog);
		routes.put("mobLogin/v2/getIntegral", BDetailRoutes::integral);
		routes.put("sam/v2/userAssetAddAccMob", BDetailRoutes::recharge);
		routes.put("userAsset/v2/UserCash", BDetailRoutes::cash);
		routes.put("sam/v2/getBankInfo", r -> v2(routes.get("sam/v7/getBankInfo").handle(a(r))));
		routes.put("sam/v2/saveBankInfo", BDetailRoutes::saveCard);
		routes.put("sam/v2/updateBankInfo", BDetailRoutes::updateCard);
		routes.put("sam/v2/delBankInfo", r -> v2(CardRoutes.delete(r)));
		for (String picker : new String[] {"getBankCity", "getBankArea", "getBankBranch"}) {
			routes.put("sam/v2/" + picker, r -> v2(routes.get("sam/v7/" + picker).handle(r)));
		}
		routes.put("mobLogin/v2/changeBankRadom", r -> v2(AccountRoutes.userCode(a(r))));
		routes.put("userAsset/v2/userEvaMonthQuery", BDetailRoutes::months);
		routes.put("userAsset/v2/userEvaDayQuery", BDetailRoutes::days);
		routes.put("userAsset/v2/UserEaQuery", BDetailRoutes::earnings);
		routes.put("userAsset/v2/UserBuyProQuery", BDetailRoutes::purchases);
		routes.put("userAsset/v2/UserBuyProQuit", r -> v2(AssetRoutes.quit(a(r))));
		routes.put("userAsset/v2/UserBuyProAdd", BDetailRoutes::buyMore);
		routes.put("userAsset/v2/serchProduct", BDetailRoutes::creditors);
		routes.put("sca/v2/getZqList", r -> v2(routes.get("sca/v7/getZqList").handle(r)));
		routes.put("sca/v2/getMyBorrows", BDetailRoutes::borrows);
		routes.put("sca/v2/getMyBorrowForId", BDetailRoutes::bidPlan);
	}

	// ---- B's form and shape ----

	/** A's form of a B request: uf_mob and the named values RSA-encrypted, as A's routes read them. */
	static Req a(Req r, String... names) {
		for (String n : concat("uf_mob", names)) {
			if (!r.get(n).isEmpty()) r.params.put(n, Rsa.encrypt(r.get(n)));
		}
		return r;
	}

	private static String[] concat(String first, String[] rest) {
		String[] all = new String[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return all;
	}

	/** B's beginIndex counts from 0 (rows begin..endIndex-1), A's pages count from 1. */
	static Req paged(Req r) {
		if (r.params.containsKey("beginIndex")) r.params.put("beginIndex", String.valueOf(r.intParam("beginIndex", 0) + 1));
		return r;
	}

	/** B's page: rows beginIndex..endIndex-1, counted from 0. */
	static JSONArray page(JSONArray all, Req r) {
		int end = Math.min(all.size(), r.intParam("endIndex", all.size())), begin = Math.min(end, Math.max(0, r.intParam("beginIndex", 0)));
		return new JSONArray(all.subList(begin, end));
	}

	/** B's screens read status "1" or code 200 for a success, besides A's success; a refusal has no data, so they see no record. */
	static JSONObject v2(Object answer) {
		JSONObject o = (JSONObject) answer;
		boolean success = o.getBooleanValue("success");
		o.put("status", success ? "1" : "0");
		o.put("code", success ? 200 : -1);
		if (!success) o.remove("data");
		return o;
	}

	/** The user behind the plain uf_mob, with matured purchases settled; null if unknown. */
	static JSONObject user(String mob) {
		JSONObject u = State.user(mob);
		if (u != null) State.settle(u);
		return u;
	}

	static boolean done(JSONObject answer) {
		return answer.getBooleanValue("success");
	}

	// ---- routes ----

	/** The banners on show as activities: icon, page and title. */
	static Object activities(Req r) {
		JSONArray rows = new JSONArray();
		for (Object o : State.banners) {
			JSONObject b = (JSONObject) o, row = new JSONObject(true);
			if (!"1".equals(b.getString("ISLIFE"))) continue;
			row.put("ACTIVITY_ICON_URL", b.getString("IMAURL"));
			row.put("ACTIVITY_DETAIL", b.getString("IMAPAURL"));
			row.put("ACTIVITY_TITLE", b.containsKey("TITLE") ? b.getString("TITLE") : "");
			rows.add(row);
		}
		return v2(ok("", rows));
	}

	/** A's account summary (data.ASS_*), with the balance (UF_BALANCE) and the frozen money (UF_BAL_TEND) at the top. */
	static Object assets(Req r) {
		JSONObject o = v2(MoneyRoutes.summary(a(r)));
		if (done(o)) {
			o.put("UF_BALANCE", o.getJSONObject("data").getString("ASS_E"));
			o.put("UF_BAL_TEND", o.getJSONObject("data").getString("ASS_F"));
		}
		return o;
	}

	/** A's funds log, each TYPE given by its name. */
	static Object accountLog(Req r) {
		JSONObject o = v2(MoneyRoutes.list(paged(a(r)), "logs", ""));
		if (!done(o)) return o;
		JSONArray rows = new JSONArray();
		for (Object l : o.getJSONArray("data")) {
			JSONObject row = (JSONObject) ((JSONObject) l).clone();
			row.put("TYPE", LOG_TYPES[row.getIntValue("TYPE")]);
			rows.add(row);
		}
		o.put("data", rows);
		return o;
	}

	/** Points: one for each 100 yuan of a purchase, newest first; none are spent, so both totals agree. */
	static Object integral(Req r) {
		JSONObject u = user(r.get("userId"));
		if (u == null) return v2(fail("请先登录"));
		JSONArray log = new JSONArray();
		int sum = 0;
		for (Object o : u.getJSONArray("buys")) {
			JSONObject b = (JSONObject) o, row = new JSONObject(true);
			int score = State.amount(b, "buy_amt").divide(BigDecimal.valueOf(100), 0, RoundingMode.DOWN).intValue();
			row.put("type", "投资");
			row.put("score", String.valueOf(score));
			row.put("remark", "购买" + b.getString("pro_name"));
			row.put("createDate", b.getString("buy_sdate"));
			log.add(row);
			sum += score;
		}
		JSONObject d = new JSONObject(true);
		d.put("ufIntegral", String.valueOf(sum));
		d.put("ufTalIntegral", String.valueOf(sum));
		d.put("scoreLog", page(log, r));
		return v2(ok("", d));
	}

	/** A's recharge order (left unpaid), answered as the payment service's order (data is a JSON string). */
	static Object recharge(Req r) {
		JSONObject u = user(r.get("uf_mob")), o = v2(MoneyRoutes.recharge(a(r, "ent_amt")));
		if (!done(o)) return o;
		JSONObject order = u.getJSONArray("orders").getJSONObject(0), d = new JSONObject(true);
		d.put("mer_Cust_Id", MERCHANT);
		d.put("uid", u.getString("USERID"));
		d.put("order_Id", order.getString("ORDER_ID"));
		d.put("mer_Date", order.getString("KDATE").substring(0, 10).replace("-", ""));
		d.put("trade_Amt", order.getString("MONEY"));
		d.put("ret_URL", "http://app.example/recharge/return");
		d.put("back_URL", "http://app.example/recharge/notify");
		d.put("ord_Valid_Time", "30");
		d.put("trade_Note", "账户充值" + order.getString("MONEY") + "元");
		d.put("trade_Name", "账户充值");
		d.put("trade_Type", "2");
		d.put("is_Div", "N");
		d.put("success_Chd_Cust", "");
		d.put("failed_Chd_Cust", "");
		d.put("gate_Id", "");
		d.put("return_Param", order.getString("ORDER_ID"));
		d.put("validate_Flag", "N");
		d.put("validate_Id", "");
		d.put("validate_Code", "");
		o.put("data", d.toJSONString());
		return o;
	}

	/** A withdrawal (no pay password in B): to the card id, or in the old form to the user's card of that number and bank. */
	static Object cash(Req r) {
		JSONObject u = user(r.get("uf_mob"));
		if (u == null) return v2(fail("请先登录"));
		JSONArray cards = u.getJSONArray("cards");
		JSONObject card = State.find(cards, "ID", r.get("id"));
		if (r.get("id").isEmpty()) {
			card = State.find(cards, "ACCOUNT", r.get("bk_acc").trim());
			if (card != null && !card.getString("BANK_NAME").equals(r.get("bk_key").trim())) return v2(fail("开户行与银行卡不符"));
			if (!u.getString("uf_name").equals(r.get("uf_name").trim())) return v2(fail("持卡人须与实名认证姓名一致"));
		}
		return v2(MoneyRoutes.withdraw(u, State.num(r.get("qu_amt")), card));
	}

	/** A's new card; B's form has no holder field, the holder is the certified user. */
	static Object saveCard(Req r) {
		JSONObject u = user(r.get("uf_mob"));
		r.params.put("uf_name", Rsa.encrypt(u == null ? "" : u.getString("uf_name")));
		return v2(CardRoutes.save(a(r, "bk_account")));
	}

	/** A's card change, once the SMS code sent to the user's phone (uf_mobile) is given. */
	static Object updateCard(Req r) {
		JSONObject u = user(r.get("uf_mob"));
		String phone = r.get("uf_mobile");
		if (u == null) return v2(fail("请先登录"));
		if (!phone.equals(u.getString("UF_MOB")) || !State.codeOk(phone, r.get("random"))) return v2(fail("验证码错误"));
		JSONObject o = v2(CardRoutes.update(a(r, "bk_account", "id")));
		if (done(o)) State.codes.remove(phone);
		return o;
	}

	/** A's earnings per day (EA_DATE, EA_AMT), oldest first; null when the user is unknown. */
	static JSONArray earningDays(Req r) {
		JSONObject o = (JSONObject) AssetRoutes.earnings(a(r));
		return done(o) ? o.getJSONArray("rows") : null;
	}

	/** Earnings per month (IMONTH, EVA), newest first. */
	static Object months(Req r) {
		JSONArray days = earningDays(r), rows = new JSONArray();
		if (days == null) return v2(fail("请先登录"));
		Map<String, BigDecimal> sums = new TreeMap<>();
		for (Object o : days) sums.merge(((JSONObject) o).getString("EA_DATE").substring(0, 7), State.amount((JSONObject) o, "EA_AMT"), BigDecimal::add);
		for (Map.Entry<String, BigDecimal> e : sums.entrySet()) {
			JSONObject row = new JSONObject(true);
			row.put("IMONTH", e.getKey());
			row.put("EVA", State.money(e.getValue()));
			rows.add(0, row);
		}
		return v2(ok("", rows));
	}

	/** Earnings per day of the month of ea_date (e.g. 2026-5-01). */
	static Object days(Req r) {
		String[] ym = r.get("ea_date").split("-");
		JSONArray days = earningDays(r), rows = new JSONArray();
		if (days == null) return v2(fail("请先登录"));
		LocalDate month;
		try {
			month = LocalDate.of(Integer.parseInt(ym[0].trim()), Integer.parseInt(ym[1].trim()), 1);
		} catch (RuntimeException e) {
			return v2(fail("请选择月份"));
		}
		for (Object o : days) {
			if (LocalDate.parse(((JSONObject) o).getString("EA_DATE")).withDayOfMonth(1).equals(month)) rows.add(o);
		}
		return v2(ok("", rows));
	}

	/** Earnings per day, newest first, in B's page (data.data: pagecount, details). */
	static Object earnings(Req r) {
		JSONArray days = earningDays(r), details = new JSONArray();
		if (days == null) return v2(fail("请先登录"));
		for (Object o : days) {
			JSONObject day = (JSONObject) o, row = new JSONObject(true);
			row.put("uf_date:string-input", day.getString("EA_DATE"));
			row.put("uf_money", day.getString("EA_AMT"));
			row.put("uf_ea_id", day.getString("EA_DATE"));
			details.add(0, row);
		}
		JSONObject page = new JSONObject(true), d = new JSONObject(true);
		page.put("pagecount", details.isEmpty() ? 0 : 1);
		page.put("details", details);
		d.put("data", page);
		return v2(ok("", d));
	}

	/** A's purchases, also under data. */
	static Object purchases(Req r) {
		JSONObject o = v2(AssetRoutes.purchases(paged(a(r))));
		if (done(o)) o.put("data", o.get("rows"));
		return o;
	}

	/** More of a held purchase's product, bought as B's Home tab buys it. */
	static Object buyMore(Req r) {
		JSONObject u = user(r.get("uf_mob"));
		if (u == null) return v2(fail("请先登录"));
		JSONObject b = State.find(u.getJSONArray("buys"), "buy_id", r.get("buy_id"));
		if (b == null) return v2(fail("投资记录不存在"));
		if ("8".equals(b.getString("quit_sta"))) return v2(fail("该投资已退出"));
		r.params.put("pro_code", b.getString("pro_code"));
		return v2(BHomeRoutes.join(r));
	}

	/** A's loans behind a purchase as B's creditor rights: id, name, status and the user's share. */
	static Object creditors(Req r) {
		JSONObject o = v2(AssetRoutes.creditors(a(r)));
		if (!done(o)) return o;
		JSONArray rows = new JSONArray();
		for (Object l : o.getJSONArray("data")) {
			JSONObject loan = (JSONObject) l, row = new JSONObject(true), share = new JSONObject(true);
			row.put("product.product_id", loan.getString("BO_CODE"));
			row.put("product.sub_name", loan.getString("BO_TIT"));
			row.put("status", loan.getIntValue("BO_PERI_SU") > 0 ? "还款中" : "已还清");
			share.put("origin_bid_amt", loan.getString("BUY_BO_AMT"));
			row.put("origin.assert", share);
			rows.add(row);
		}
		o.put("data", rows);
		return o;
	}

	/** status OPEN: the loans the user's held purchases lent to, still being repaid (data); else the scatter-bid tenders of that status (data.rows). */
	static Object borrows(Req r) {
		JSONObject u = user(r.get("uf_mob"));
		if (u == null) return v2(fail("请先登录"));
		JSONArray all = new JSONArray();
		if ("OPEN".equals(r.get("status"))) {
			for (Object o : u.getJSONArray("buys")) {
				JSONObject b = (JSONObject) o;
				if ("8".equals(b.getString("quit_sta"))) continue;
				for (Object bo : b.getJSONArray("bonds")) {
					JSONObject bond = (JSONObject) bo, loan = State.find(State.seed.getJSONArray("loans"), "BO_CODE", bond.getString("BO_CODE")), row = new JSONObject(true);
					LocalDate end = LocalDate.parse(loan.getString("PRO_SDATE")).plusMonths(loan.getIntValue("BO_PERI"));
					if (!end.isAfter(State.today())) continue;
					row.put("product.buy_id", b.getString("buy_id"));
					row.put("bid_amt", bond.getString("BUY_BO_AMT"));
					row.put("product.sub_name", loan.getString("BO_TIT"));
					row.put("product.bid_money", loan.getString("BO_AMT_T"));
					row.put("product.bid_end_date", end.toString());
					all.add(row);
				}
			}
			return v2(ok(all.isEmpty() ? "Nothing" : "havaData", page(all, r)));
		}
		for (Object o : AssetRoutes.tenders(u)) {
			JSONObject t = (JSONObject) o, row = new JSONObject(true);
			if (!t.getString("STATUS").equals(r.get("status"))) continue;
			int left = 0;
			for (Object p : AssetRoutes.plan(State.find(u.getJSONArray("tenders"), "ID", t.getString("ID")), t)) {
				if (!"DONE".equals(((JSONObject) p).getString("S"))) left++;
			}
			row.put("BID", t.getString("ID"));
			row.put("NAME", t.getString("NAME"));
			row.put("IMAGE_URL", "");
			row.put("BORROW_AMOUNT", t.getString("ACCOUNT"));
			row.put("BORROW_TYPE", t.getString("BORROW_STYLE"));
			row.put("SURPLUS_REPAY_PERIOD", left);
			row.put("RATE", t.getString("BORROW_APR"));
			row.put("PERIOD_TOTAL", t.getIntValue("BORROW_PERIOD"));
			row.put("TOTAL_INTEREST", State.money(State.amount(t, "BACK_LIXI").add(State.amount(t, "DONE_LIXI"))));
			all.add(row);
		}
		JSONObject d = new JSONObject(true);
		d.put("total", all.size());
		d.put("rows", page(all, r));
		return v2(ok("", d));
	}

	/** A tender's repayment plan with its sums: principal, interest and total receivable, periods repaid, the last day. */
	static Object bidPlan(Req r) {
		r.params.put("borrow_id", r.get("bid"));
		JSONObject o = v2(AssetRoutes.bidPlan(a(r)));
		if (!done(o)) return o;
		JSONArray plan = o.getJSONArray("data"), list = new JSONArray();
		BigDecimal principal = BigDecimal.ZERO, interest = BigDecimal.ZERO, extra = BigDecimal.ZERO;
		int repaid = 0;
		for (Object p : plan) {
			JSONObject step = (JSONObject) p, row = new JSONObject(true);
			principal = principal.add(State.amount(step, "RECOVER_CAPITAL"));
			interest = interest.add(State.amount(step, "RECOVER_INTEREST"));
			extra = extra.add(State.amount(step, "SECURITIES_RATE"));
			if ("DONE".equals(step.getString("S"))) repaid++;
			row.put("DATE", step.getString("RECOVER_TIME"));
			row.put("AMOUNT", step.getString("RECOVER_ACCOUNT"));
			row.put("PRINCIPAL", step.getString("RECOVER_CAPITAL"));
			row.put("INTEREST", step.getString("RECOVER_INTEREST"));
			row.put("INTEREST_EXCESS", step.getString("SECURITIES_RATE"));
			row.put("PERIOD", step.getIntValue("RECOVER_PERIOD"));
			row.put("PERIOD_TOTAL", step.getIntValue("BORROW_PERIOD"));
			list.add(row);
		}
		JSONObject bid = State.find(State.seed.getJSONArray("bids"), "ID", r.get("bid")), d = new JSONObject(true);
		d.put("REPAY_MODE", bid.getString("BORROW_STYLE"));
		d.put("RECEIVE_PRINCIPAL", State.money(principal));
		d.put("RECEIVE_INTEREST", State.money(interest));
		d.put("RECEIVE_AMOUNT", State.money(principal.add(interest)));
		d.put("REPAYED_PERIOD", String.valueOf(repaid));
		d.put("PERIOD_TOTAL", String.valueOf(plan.size()));
		d.put("EXTRA_INTEREST", State.money(extra));
		d.put("END_DATE", plan.isEmpty() ? "" : plan.getJSONObject(plan.size() - 1).getString("RECOVER_TIME"));
		d.put("list", list);
		o.put("data", d);
		return o;
	}
}
