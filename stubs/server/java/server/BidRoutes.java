// Server replacement: part B's scatter-bid routes (plain v2 URLs, routed by path) over the seed's bids.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Map;

final class BidRoutes {
	static void register(Map<String, PlatformServer.Route> routes) {
		routes.put("sca/v2/getScatList", BidRoutes::list);
	}

	/** A bid as the lists read it: rate and funded scale as fractions, STATUS BIDDING (open), FULL (funded) or INPROGRESS (repaying). */
	static JSONObject row(JSONObject bid) {
		JSONObject row = new JSONObject(true);
		row.putAll(bid);
		row.put("BID", bid.getString("ID"));
		row.put("BORROW_APR", State.plain(State.amount(bid, "BORROW_APR").divide(BigDecimal.valueOf(100), 6, RoundingMode.HALF_UP)));
		BigDecimal scale = State.amount(bid, "BORROW_ACCOUNT_SCALE");
		row.put("BORROW_ACCOUNT_SCALE", State.plain(scale.divide(BigDecimal.valueOf(100), 6, RoundingMode.HALF_UP)));
		boolean repaying = !LocalDate.parse(bid.getString("ADDTIME")).isAfter(State.today());
		row.put("STATUS", scale.compareTo(BigDecimal.valueOf(100)) < 0 ? "BIDDING" : repaying ? "INPROGRESS" : "FULL");
		row.put("FULLTIME", bid.getString("ADDTIME"));
		return row;
	}

	/** Bids beginIndex (from 0) up to endIndex, newest first. */
	static Object list(Req r) {
		JSONArray bids = State.seed.getJSONArray("bids"), rows = new JSONArray();
		int begin = Math.max(0, r.intParam("beginIndex", 0)), end = Math.min(bids.size(), r.intParam("endIndex", bids.size()));
		for (int i = begin; i < end; i++) rows.add(row(bids.getJSONObject(bids.size() - 1 - i)));
		JSONObject o = PlatformServer.ok(bids.isEmpty() ? "Nothing" : rows.isEmpty() ? "NoData" : "havaData", rows);
		o.put("total", bids.size());
		return o;
	}
}
