// Server replacement: part A's asset routes: earnings, purchases and their redemption, contracts, the loans
// (creditor rights) behind a purchase with their repayment plans, and the user's scatter bids.
package server;

import static server.PlatformServer.fail;
import static server.PlatformServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

final class AssetRoutes {
	static void register(Map<String, PlatformServer.Route> routes) {
		routes.put("userAsset/v7/UserEaQuery", AssetRoutes::earnings);
		routes.put("userAsset/v7/UserBuyProQuery", AssetRoutes::purchases);
		routes.put("userAsset/v7/UserBuyProQuit", AssetRoutes::quit);
		routes.put("sam/v7/getContractPath", AssetRoutes::contract);
		routes.put("userAsset/v7/serchProduct", AssetRoutes::creditors);
		routes.put("sca/v7/getZqList", AssetRoutes::repayments);
		routes.put("sca/v7/getMyBorrows", AssetRoutes::bids);
		routes.put("sca/v7/getMyBorrowForId", AssetRoutes::bidPlan);
	}

	/** The earnings summary (data) and the earnings per day, oldest first (rows; the latest endIndex-beginIndex days). */
	static Object earnings(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		Map<LocalDate, BigDecimal> days = new TreeMap<>();
		for (Object o : u.getJSONArray("buys")) {
			JSONObject b = (JSONObject) o;
			BigDecimal daily = State.daily(b);
			for (LocalDate d = LocalDate.parse(b.getString("addin_time")).plusDays(1); !d.isAfter(State.lastDay(b)); d = d.plusDays(1)) {
				days.merge(d, daily, BigDecimal::add);
			}
		}
		JSONArray all = new JSONArray();
		BigDecimal sum = BigDecimal.ZERO, yesterday = BigDecimal.ZERO, month = BigDecimal.ZERO;
		for (Map.Entry<LocalDate, BigDecimal> e : days.entrySet()) {
			sum = sum.add(e.getValue());
			if (e.getKey().equals(State.today().minusDays(1))) yesterday = e.getValue();
			if (e.getKey().withDayOfMonth(1).equals(State.today().withDayOfMonth(1))) month = month.add(e.getValue());
			JSONObject row = new JSONObject(true);
			row.put("EA_DATE", e.getKey().toString());
			row.put("EA_AMT", State.money(e.getValue()));
			row.put("EA_AMT_SUM", State.money(sum));
			row.put("UF_MOB", u.getString("UF_MOB"));
			all.add(0, row);
		}
		JSONArray rows = State.page(all, r);
		Collections.reverse(rows);
		BigDecimal e = State.amount(u, "ASS_E"), f = State.amount(u, "ASS_F"), b = State.holding(u);
		JSONObject d = new JSONObject(true);
		d.put("ASS_B", State.money(b));
		d.put("ASS_I", State.money(State.earned(u)));
		d.put("EA_YD_AMT", State.money(yesterday));
		d.put("EA_MM_AMT", State.money(month));
		d.put("ASS_E", State.money(e));
		d.put("ASS_F", State.money(f));
		d.put("ASS_T", State.money(e.add(f).add(b).add(due(u))));
		JSONObject o = ok("", d);
		o.put("rows", rows);
		return o;
	}

	/** The user's purchases, newest first (rows): quit_sta "1" those held, "0" those quit, none all. */
	static Object purchases(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		String want = r.get("quit_sta");
		JSONArray all = new JSONArray();
		for (Object o : u.getJSONArray("buys")) {
			boolean quit = "8".equals(((JSONObject) o).getString("quit_sta"));
			if (want.isEmpty() || quit == "0".equals(want)) all.add(o);
		}
		return State.pageAnswer(all, r, "rows");
	}

	/** Redemption of a purchase that may be quit (status 4): principal and earnings back to the balance. */
	static Object quit(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		JSONObject b = State.find(u.getJSONArray("buys"), "buy_id", r.get("buy_id"));
		if (b == null) return fail("投资记录不存在");
		if (!"4".equals(b.getString("quit_sta"))) return fail("8".equals(b.getString("quit_sta")) ? "该投资已退出" : "锁定期内不能退出");
		State.quit(u, b, State.today(), "赎回");
		return ok("退出成功", b.getString("ea_amt_t"));
	}

	static JSONObject purchase(String buyId) {
		for (JSONObject u : State.users.values()) {
			JSONObject b = State.find(u.getJSONArray("buys"), "buy_id", buyId);
			if (b != null) return b;
		}
		return null;
	}

	/** The contract of a purchase that has started (served by the server as a file). */
	static Object contract(Req r) {
		JSONObject b = purchase(r.get("buy_id")), d = new JSONObject(true);
		if (b == null) return fail("投资记录不存在");
		if ("0".equals(b.getString("quit_sta"))) return fail("合同生成中，请稍后查看");
		d.put("REPATH", "http://app.example/contract/" + b.getString("buy_id") + ".pdf");
		return ok("", d);
	}

	/** Months of a loan repaid by today. */
	static int paidPeriods(String start, int periods) {
		int n = 0;
		while (n < periods && !LocalDate.parse(start).plusMonths(n + 1).isAfter(State.today())) n++;
		return n;
	}

	/** The loans a purchase's money went to, with the share (BUY_BO_AMT) and the periods left (BO_PERI_SU). */
	static Object creditors(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		JSONObject b = State.find(u.getJSONArray("buys"), "buy_id", r.get("buy_id"));
		if (b == null) return fail("投资记录不存在");
		JSONArray rows = new JSONArray();
		for (Object o : b.getJSONArray("bonds")) {
			JSONObject bond = (JSONObject) o, loan = State.find(State.seed.getJSONArray("loans"), "BO_CODE", bond.getString("BO_CODE"));
			JSONObject row = new JSONObject(true);
			row.putAll(loan);
			row.put("BUY_BO_AMT", bond.getString("BUY_BO_AMT"));
			row.put("BO_PERI_SU", String.valueOf(loan.getIntValue("BO_PERI") - paidPeriods(loan.getString("PRO_SDATE"), loan.getIntValue("BO_PERI"))));
			rows.add(row);
		}
		return ok("", rows);
	}

	/** A loan's monthly plan for an amount (ver_no, else money): interest each month, the principal with the last; LS_STA "1" paid. */
	static Object repayments(Req r) {
		JSONObject loan = State.find(State.seed.getJSONArray("loans"), "BO_CODE", r.get("bo_code"));
		if (loan == null) return fail("债权不存在");
		BigDecimal amt = State.num(r.get("ver_no"));
		if (amt == null) amt = State.num(r.get("money"));
		if (amt == null) amt = State.amount(loan, "BO_AMT_T");
		int periods = loan.getIntValue("BO_PERI");
		BigDecimal interest = amt.multiply(State.amount(loan, "BO_EA")).divide(BigDecimal.valueOf(1200), 2, RoundingMode.HALF_UP);
		JSONArray rows = new JSONArray();
		for (int i = 1; i <= periods; i++) {
			LocalDate day = LocalDate.parse(loan.getString("PRO_SDATE")).plusMonths(i);
			JSONObject row = new JSONObject(true);
			row.put("LS_DATE", day.toString());
			row.put("LS_AMT", State.money(i == periods ? interest.add(amt) : interest));
			row.put("LS_STA", day.isAfter(State.today()) ? "0" : "1");
			rows.add(row);
		}
		return ok("共" + periods + "期", rows);
	}

	/**
	 * The repayment plan of one tender in a scatter bid: monthly interest, the principal with the last, and the reward of
	 * the tender's interest coupon (INTEREST_RATE, 0.01 for 1%) each month as SECURITIES_RATE; S DONE or UNREPAY.
	 */
	static JSONArray plan(JSONObject tender, JSONObject bid) {
		BigDecimal amt = State.amount(tender, "ACCOUNTTENDER");
		int periods = bid.getIntValue("BORROW_PERIOD");
		BigDecimal interest = amt.multiply(State.amount(bid, "BORROW_APR")).divide(BigDecimal.valueOf(1200), 2, RoundingMode.HALF_UP);
		BigDecimal reward = amt.multiply(State.amount(tender, "INTEREST_RATE")).divide(BigDecimal.valueOf(12), 2, RoundingMode.HALF_UP);
		JSONArray rows = new JSONArray();
		for (int i = 1; i <= periods; i++) {
			LocalDate day = LocalDate.parse(bid.getString("ADDTIME")).plusMonths(i);
			BigDecimal capital = i == periods ? amt : BigDecimal.ZERO;
			JSONObject row = new JSONObject(true);
			row.put("BORROW_ID", bid.getString("ID"));
			row.put("NAME", bid.getString("NAME"));
			row.put("USERNAME", bid.getString("USERNAME"));
			row.put("ADDTIME", bid.getString("ADDTIME"));
			row.put("BORROW_PERIOD", bid.getString("BORROW_PERIOD"));
			row.put("RECOVER_PERIOD", String.valueOf(i));
			row.put("RECOVER_TIME", day.toString());
			row.put("RECOVER_CAPITAL", State.money(capital));
			row.put("RECOVER_INTEREST", State.money(interest));
			row.put("RECOVER_ACCOUNT", State.money(capital.add(interest)));
			row.put("SECURITIES_RATE", State.money(reward));
			row.put("S", day.isAfter(State.today()) ? "UNREPAY" : "DONE");
			rows.add(row);
		}
		return rows;
	}

	/** The user's scatter-bid tenders with the bid's fields, status (DONE/INPROGRESS), next repayment day and the sums received and due. */
	static JSONArray tenders(JSONObject u) {
		JSONArray rows = new JSONArray();
		for (Object o : u.getJSONArray("tenders")) {
			JSONObject t = (JSONObject) o, bid = State.find(State.seed.getJSONArray("bids"), "ID", t.getString("ID")), row = new JSONObject(true);
			row.putAll(bid);
			row.put("RN", String.valueOf(rows.size() + 1));
			row.put("USERID", u.getString("USERID"));
			row.put("ACCOUNTTENDER", t.getString("ACCOUNTTENDER"));
			BigDecimal doneBj = BigDecimal.ZERO, doneLixi = BigDecimal.ZERO, doneReward = BigDecimal.ZERO, backBj = BigDecimal.ZERO, backLixi = BigDecimal.ZERO, backReward = BigDecimal.ZERO;
			String next = "";
			for (Object p : plan(t, bid)) {
				JSONObject step = (JSONObject) p;
				boolean done = "DONE".equals(step.getString("S"));
				if (done) {
					doneBj = doneBj.add(State.amount(step, "RECOVER_CAPITAL"));
					doneLixi = doneLixi.add(State.amount(step, "RECOVER_INTEREST"));
					doneReward = doneReward.add(State.amount(step, "SECURITIES_RATE"));
				} else {
					backBj = backBj.add(State.amount(step, "RECOVER_CAPITAL"));
					backLixi = backLixi.add(State.amount(step, "RECOVER_INTEREST"));
					backReward = backReward.add(State.amount(step, "SECURITIES_RATE"));
					if (next.isEmpty()) next = step.getString("RECOVER_TIME");
				}
			}
			row.put("STATUS", next.isEmpty() ? "DONE" : "INPROGRESS");
			row.put("RECOVER_TIME", next);
			row.put("RECOVER_INTEREST", State.money(doneLixi));
			row.put("DONE_BJ", State.money(doneBj));
			row.put("DONE_LIXI", State.money(doneLixi));
			row.put("BACK_BJ", State.money(backBj));
			row.put("BACK_LIXI", State.money(backLixi));
			row.put("DONE_REWARD", State.money(doneReward));
			row.put("BACK_REWARD", State.money(backReward));
			rows.add(row);
		}
		return rows;
	}

	/** Scatter-bid principal still to be repaid to the user. */
	static BigDecimal due(JSONObject u) {
		BigDecimal s = BigDecimal.ZERO;
		for (Object o : tenders(u)) s = s.add(State.amount((JSONObject) o, "BACK_BJ"));
		return s;
	}

	/** The scatter-bid summary (data) and the tenders (rows). */
	static Object bids(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		JSONArray rows = tenders(u);
		BigDecimal[] s = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
		for (Object o : rows) {
			JSONObject t = (JSONObject) o;
			s[0] = s[0].add(State.amount(t, "ACCOUNTTENDER"));
			s[1] = s[1].add(State.amount(t, "BACK_BJ"));
			s[2] = s[2].add(State.amount(t, "BACK_LIXI"));
			s[3] = s[3].add(State.amount(t, "DONE_BJ"));
			s[4] = s[4].add(State.amount(t, "DONE_LIXI"));
			s[5] = s[5].add(State.amount(t, "BACK_REWARD"));
			s[6] = s[6].add(State.amount(t, "DONE_REWARD"));
		}
		JSONObject d = new JSONObject(true);
		d.put("accountTender", State.money(s[0]));
		d.put("backMoney", State.money(s[1].add(s[2])));
		d.put("backBj", State.money(s[1]));
		d.put("backLixi", State.money(s[2]));
		d.put("backReward", State.money(s[5]));
		d.put("doneMoney", State.money(s[3].add(s[4])));
		d.put("doneBj", State.money(s[3]));
		d.put("doneLixi", State.money(s[4]));
		d.put("doneReward", State.money(s[6]));
		JSONObject o = ok(rows.isEmpty() ? "Nothing" : "havaData", d);
		o.put("rows", rows);
		return o;
	}

	static Object bidPlan(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		JSONObject t = State.find(u.getJSONArray("tenders"), "ID", r.get("borrow_id"));
		if (t == null) return fail("散标不存在");
		return ok("", plan(t, State.find(State.seed.getJSONArray("bids"), "ID", t.getString("ID"))));
	}
}
