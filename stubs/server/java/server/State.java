// Server replacement: the platform's state, in memory, started from the seed in stubs/server/seed.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class State {
	/** The seed as loaded (its {"days_ago": N} dates made absolute): version, products, banners, banks, regions, loans, bids, messages, gifts, users. */
	public static JSONObject seed;
	public static JSONObject version;
	public static JSONArray products, banners;
	/**
	 * Users by their phone number (UF_MOB, also what the app sends back as uf_mob). Each record holds USERID, UF_MOB,
	 * uf_pwd and pay_pwd (the MD5 hex the app sends; pay_pwd "" until set), UF_IS_CERT, uf_name, uf_cc (ID number),
	 * UF_AVATAR_URL, KDATE, ASS_E (balance), ASS_F (frozen) and the arrays cards, orders (recharge), buys (purchases),
	 * cashes (withdrawals), logs (funds log), rewards (red packets and coupons), tenders (scatter bids), messages
	 * (personal) and read (ids of read messages), with the field names the app's models read.
	 */
	public static final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** The last SMS code sent to each phone number. */
	public static final Map<String, String> codes = new HashMap<>();
	/** Uploaded avatars by the path of the URL they are served at. */
	public static final Map<String, byte[]> avatars = new HashMap<>();
	/** Phone numbers whose code was checked (backPassword) for a following step that sends no code. */
	public static final Set<String> verified = new HashSet<>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static int seq;

	public static synchronized void reset() {
		try {
			String file = System.getProperty("server.seed", "stubs/server/seed.json");
			seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Feature.OrderedField);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		version = seed.getJSONObject("version");
		products = seed.getJSONArray("products");
		banners = seed.getJSONArray("banners");
		users.clear();
		codes.clear();
		avatars.clear();
		verified.clear();
		seq = 1000;
		for (String k : new String[] {"loans", "bids", "messages"}) dates(seed.getJSONArray(k));
		for (Object o : seed.getJSONArray("users")) seedUser((JSONObject) o);
	}

	/** Seed dates written as {"days_ago": N} (loans' PRO_SDATE, bids' ADDTIME, messages' KDATE) become today minus N days, as yyyy-MM-dd. */
	private static void dates(JSONArray rows) {
		for (Object o : rows) {
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
				Object v = e.getValue();
				if (v instanceof JSONObject && ((JSONObject) v).containsKey("days_ago")) {
					e.setValue(today().minusDays(((JSONObject) v).getIntValue("days_ago")).toString());
				}
			}
		}
	}

	/** The user behind a uf_mob value, or null. */
	public static JSONObject user(String mob) {
		return mob == null ? null : users.get(mob);
	}

	/** The user behind the request's RSA-encrypted uf_mob, with matured purchases settled; null if unknown. */
	public static JSONObject user(Req r) {
		JSONObject u = user(r.rsa("uf_mob"));
		if (u != null) settle(u);
		return u;
	}

	/** Makes a new 6-digit SMS code for the phone and writes it to the log, since no SMS is sent. */
	public static String sendCode(String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(phone, code);
		PlatformServer.log("SMS to " + phone + ": " + code);
		return code;
	}

	/** Whether the code is the last one sent to the phone. */
	public static boolean codeOk(String phone, String code) {
		return !code.isEmpty() && code.equals(codes.get(phone));
	}

	/** Rows beginIndex..endIndex, counted from 1 (a beginIndex of 0 starts at the first row). */
	public static JSONArray page(JSONArray rows, Req r) {
		int begin = Math.max(1, r.intParam("beginIndex", 0));
		int end = Math.min(rows.size(), r.intParam("endIndex", rows.size()));
		JSONArray out = new JSONArray();
		for (int i = begin; i <= end; i++) out.add(rows.get(i - 1));
		return out;
	}

	/** A page of rows under key ("data" or "rows"): msg "Nothing" when there are none, "NoData" past the last page, else "havaData". */
	public static JSONObject pageAnswer(JSONArray all, Req r, String key) {
		JSONArray rows = page(all, r);
		JSONObject o = PlatformServer.ok(all.isEmpty() ? "Nothing" : rows.isEmpty() ? "NoData" : "havaData", new JSONArray());
		o.put(key, rows);
		o.put("total", all.size());
		return o;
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

	// ---- values ----

	public static String id(String prefix) {
		return prefix + (++seq);
	}

	public static String now() {
		return LocalDateTime.now().format(TIME);
	}

	public static LocalDate today() {
		return LocalDate.now();
	}

	/** A number sent by the app, or null when it is none. */
	public static BigDecimal num(Object v) {
		try {
			return v == null ? null : new BigDecimal(v.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** An amount with two decimals, e.g. "1000.00". */
	public static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A product amount without trailing zeros, e.g. "399000". */
	public static String plain(BigDecimal v) {
		return v.stripTrailingZeros().toPlainString();
	}

	public static BigDecimal amount(JSONObject o, String key) {
		BigDecimal v = num(o.getString(key));
		return v == null ? BigDecimal.ZERO : v;
	}

	/** The first record in the array whose field has the value, or null. */
	public static JSONObject find(JSONArray a, String field, String value) {
		if (a == null || value == null) return null;
		for (Object o : a) {
			if (value.equals(((JSONObject) o).getString(field))) return (JSONObject) o;
		}
		return null;
	}

	public static JSONObject product(String code) {
		return find(products, "PRO_CODE", code);
	}

	/** Card numbers shown as 6222****1234. */
	public static String mask(String account) {
		return account.length() < 8 ? account : account.substring(0, 4) + "****" + account.substring(account.length() - 4);
	}

	// ---- users ----

	/** A new user with the MD5 password the app sent and the seed's new-user gifts. */
	public static JSONObject newUser(String mob, String pwdMd5, String inviter) {
		JSONObject u = new JSONObject(true);
		u.put("USERID", id("U"));
		u.put("UF_MOB", mob);
		u.put("uf_pwd", pwdMd5);
		u.put("pay_pwd", "");
		u.put("UF_IS_CERT", "0");
		u.put("uf_name", "");
		u.put("uf_cc", "");
		u.put("UF_AVATAR_URL", "");
		u.put("INVITER", inviter);
		u.put("KDATE", now());
		u.put("ASS_E", "0.00");
		u.put("ASS_F", "0.00");
		for (String list : new String[] {"cards", "orders", "buys", "cashes", "logs", "rewards", "tenders", "messages", "read"}) {
			u.put(list, new JSONArray());
		}
		users.put(mob, u);
		for (Object g : seed.getJSONArray("gifts")) gift(u, (JSONObject) g, today());
		message(u, "注册成功", "欢迎加入，新人红包和加息券已放入您的账户，请在“我的奖励”中查看。");
		return u;
	}

	/** Gives the user a red packet or interest coupon made from a seed template, valid for its days (a coupon: its MONTH_DAY months). */
	static void gift(JSONObject u, JSONObject g, LocalDate from) {
		JSONObject r = new JSONObject(true);
		r.putAll(g);
		r.remove("VALID_DAYS");
		r.remove("days_ago");
		r.put("ID", id("R"));
		r.put("USERID", u.getString("USERID"));
		r.put("CREATE_DATE", from.toString());
		r.put("BEGIN_TIME", from.toString());
		r.put("END_TIME", (g.containsKey("MONTH_DAY") ? from.plusMonths(g.getIntValue("MONTH_DAY")) : from.plusDays(g.getIntValue("VALID_DAYS"))).toString());
		r.put("IS_USED", "0");
		r.put("IS_VALID", "1");
		u.getJSONArray("rewards").add(r);
	}

	/** Whether a reward can still be used today. */
	static boolean usable(JSONObject reward) {
		return "0".equals(reward.getString("IS_USED")) && !ended(reward);
	}

	/** Whether a reward's validity has ended before today. */
	static boolean ended(JSONObject reward) {
		return LocalDate.parse(reward.getString("END_TIME")).isBefore(today());
	}

	/** An account (funds) log entry, newest first: type 1 buy, 2 recharge, 3 withdraw, 4 redemption. */
	static void log(JSONObject u, String type, String name, BigDecimal amount, boolean in) {
		JSONObject l = new JSONObject(true);
		l.put("RN", id("L"));
		l.put("TYPE", type);
		l.put("TYPENAME", name);
		l.put("MONEY", money(amount));
		l.put("IS_JOIN", in ? "1" : "0");
		l.put("BALANCE", u.getString("ASS_E"));
		l.put("KDATE", now());
		l.put("REMARK", name);
		u.getJSONArray("logs").add(0, l);
	}

	/** A personal message (type 3) for the user, unread. */
	static void message(JSONObject u, String title, String content) {
		JSONObject m = new JSONObject(true);
		m.put("ID", id("M"));
		m.put("TITLE", title);
		m.put("CONTENT", content);
		m.put("KDATE", now());
		m.put("TYPE", "3");
		u.getJSONArray("messages").add(0, m);
	}

	/** The user's unread personal messages. */
	public static int unread(JSONObject u) {
		int n = 0;
		for (Object m : u.getJSONArray("messages")) {
			if (!u.getJSONArray("read").contains(((JSONObject) m).getString("ID"))) n++;
		}
		return n;
	}

	static void addBalance(JSONObject u, BigDecimal delta) {
		u.put("ASS_E", money(amount(u, "ASS_E").add(delta)));
	}

	/** The seed's users: registered, certified, with cards, balance, purchases and rewards (days_ago) and scatter-bid tenders. */
	private static void seedUser(JSONObject s) {
		JSONObject u = newUser(s.getString("UF_MOB"), s.getString("uf_pwd"), "");
		for (String k : new String[] {"pay_pwd", "UF_IS_CERT", "uf_name", "uf_cc", "ASS_E"}) u.put(k, s.getString(k));
		for (Object o : s.getJSONArray("cards")) {
			JSONObject c = (JSONObject) o;
			CardRoutes.add(u, c.getString("BANK_NAME"), c.getString("ACCOUNT"), c.getString("PROVINCE"), c.getString("CITY"), c.getString("BRANCH")).put("SIGN", c.getString("SIGN"));
		}
		for (Object o : s.getJSONArray("buys")) {
			JSONObject b = (JSONObject) o;
			buy(u, product(b.getString("pro_code")), num(b.getString("buy_amt")), BigDecimal.ZERO, today().minusDays(b.getIntValue("days_ago")));
		}
		for (Object o : s.getJSONArray("rewards")) {
			gift(u, (JSONObject) o, today().minusDays(((JSONObject) o).getIntValue("days_ago")));
		}
		for (Object o : s.getJSONArray("tenders")) {
			JSONObject t = (JSONObject) o;
			JSONObject tender = new JSONObject(true);
			tender.put("ID", t.getString("BID"));
			tender.put("ACCOUNTTENDER", t.getString("ACCOUNTTENDER"));
			tender.put("ADDTIME", find(seed.getJSONArray("bids"), "ID", t.getString("BID")).getString("ADDTIME"));
			u.getJSONArray("tenders").add(tender);
		}
		settle(u);
	}

	// ---- purchases ----

	/** Records a purchase bought on the day, its money spread over up to three of the seed's loans. */
	static JSONObject buy(JSONObject u, JSONObject p, BigDecimal amt, BigDecimal extraRate, LocalDate day) {
		JSONObject b = new JSONObject(true);
		b.put("buy_id", id("B"));
		b.put("pro_code", p.getString("PRO_CODE"));
		b.put("pro_name", p.getString("PRO_NAME"));
		b.put("buy_amt", money(amt));
		b.put("pro_days", p.getString("PRO_DAYS"));
		BigDecimal rate = amount(p, "PRO_ENDALL_RATE").add(extraRate);
		b.put("pro_interest_rate", plain(rate));
		String time = day.atTime(LocalDateTime.now().toLocalTime()).format(TIME);
		b.put("buy_sdate", time);
		b.put("addin_time", day.toString());
		b.put("st_date", day.plusDays(1).toString());
		b.put("lock_date", day.plusDays(lockDays(p)).toString());
		b.put("endin_time", day.plusDays(p.getIntValue("PRO_DAYS")).toString());
		b.put("buy_edate", b.getString("endin_time"));
		b.put("quitin_time", "");
		b.put("buy_sta", "1");
		JSONArray loans = seed.getJSONArray("loans"), bonds = new JSONArray();
		int n = Math.min(3, loans.size());
		BigDecimal part = amt.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN), ea = BigDecimal.ZERO;
		for (int i = 0; i < n; i++) {
			JSONObject loan = loans.getJSONObject((u.getJSONArray("buys").size() + i) % loans.size());
			JSONObject bond = new JSONObject(true);
			bond.put("BO_CODE", loan.getString("BO_CODE"));
			bond.put("BUY_BO_AMT", money(i == n - 1 ? amt.subtract(part.multiply(BigDecimal.valueOf(n - 1))) : part));
			bonds.add(bond);
			ea = ea.add(amount(loan, "BO_EA"));
		}
		b.put("bonds", bonds);
		b.put("bond_count", String.valueOf(n));
		b.put("bond_ea_avg", money(ea.divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_UP)));
		u.getJSONArray("buys").add(0, b);
		refresh(b);
		return b;
	}

	/** Lock days of a product; "随进随退" (any time) and empty mean none. */
	static int lockDays(JSONObject p) {
		String s = p.getString("LOCK_DAYS");
		return s == null || !s.matches("\\d+") ? 0 : Integer.parseInt(s);
	}

	/** A purchase's earnings per day: amount * yearly rate / 36500. */
	static BigDecimal daily(JSONObject b) {
		return amount(b, "buy_amt").multiply(amount(b, "pro_interest_rate")).divide(BigDecimal.valueOf(36500), 10, RoundingMode.HALF_UP);
	}

	/** The last day a purchase earned for: yesterday, the day before it was quit, or its end, whichever is first. */
	static LocalDate lastDay(JSONObject b) {
		LocalDate last = today().minusDays(1), end = LocalDate.parse(b.getString("endin_time"));
		if (!b.getString("quitin_time").isEmpty()) last = LocalDate.parse(b.getString("quitin_time")).minusDays(1);
		return last.isAfter(end) ? end : last;
	}

	/** Recomputes a purchase's earnings (from the day after buying) and status: 0 matching, 2 locked, 4 can quit, 8 quit. */
	static void refresh(JSONObject b) {
		LocalDate bought = LocalDate.parse(b.getString("addin_time")), last = lastDay(b), lock = LocalDate.parse(b.getString("lock_date"));
		long days = Math.max(0, ChronoUnit.DAYS.between(bought, last));
		b.put("ea_amt_t", money(daily(b).multiply(BigDecimal.valueOf(days))));
		b.put("ea_amt_yd", money(days > 0 && last.equals(today().minusDays(1)) ? daily(b) : BigDecimal.ZERO));
		b.put("ea_date", days > 0 ? last.toString() : "");
		b.put("loadnum", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(today(), lock))));
		if (!b.getString("quitin_time").isEmpty()) b.put("quit_sta", "8");
		else if (today().isBefore(lock)) b.put("quit_sta", today().isAfter(bought) ? "2" : "0");
		else b.put("quit_sta", "4");
	}

	/** Ends a purchase on the day: principal and earnings go back to the balance as a redemption. */
	static void quit(JSONObject u, JSONObject b, LocalDate day, String name) {
		b.put("quitin_time", day.toString());
		refresh(b);
		BigDecimal back = amount(b, "buy_amt").add(amount(b, "ea_amt_t"));
		addBalance(u, back);
		log(u, "4", name + b.getString("pro_name"), back, true);
		message(u, name + "到账", b.getString("pro_name") + " 本金与收益共 " + money(back) + " 元已转入账户余额。");
	}

	/** Settles purchases whose term has ended and refreshes the others. */
	static void settle(JSONObject u) {
		for (Object o : u.getJSONArray("buys")) {
			JSONObject b = (JSONObject) o;
			LocalDate end = LocalDate.parse(b.getString("endin_time"));
			if (b.getString("quitin_time").isEmpty() && today().isAfter(end)) quit(u, b, end.plusDays(1), "到期赎回");
			else refresh(b);
		}
	}

	/** Earnings of all the user's purchases. */
	static BigDecimal earned(JSONObject u) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Object o : u.getJSONArray("buys")) sum = sum.add(amount((JSONObject) o, "ea_amt_t"));
		return sum;
	}

	/** Principal in purchases not yet ended. */
	static BigDecimal holding(JSONObject u) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Object o : u.getJSONArray("buys")) {
			if (!"8".equals(((JSONObject) o).getString("quit_sta"))) sum = sum.add(amount((JSONObject) o, "buy_amt"));
		}
		return sum;
	}
}
