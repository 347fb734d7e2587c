/*
 * Shows the user's current and total points and a paged list of point log entries. loadIntegral
 * fetches the first ten entries, fills both header texts and replaces records, and
 * loadMoreIntegral fetches the next ten based on pageIndex and appends them. Both send through
 * HttpRequestHelper with the id from BankNameFormatter.getUserId and unwrap the data object. They
 * then turn each scoreLog entry into a map for ScoreLogAdapter, and pull-to-refresh and load-more
 * run them after a one-second delay.
 */
package com.tordefen.activity_detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.adapter.ScoreLogAdapter;
import com.tordefen.utils.BankNameFormatter;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.utils.HttpResponseHandler;
import com.tordefen.utils.JsonStringUtils;
import com.tordefen.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**积分日志*/
public class ScoreLogActivity extends BaseActivity implements XListView.XListViewListener{
	TextView userIntegralText;
	TextView totalIntegralText;
	XListView listView;
	TextView emptyView;
	ScoreLogAdapter adapter;
	/**
	 * Created anew by each successful loadIntegral and appended to by loadMoreIntegral.
	 */
	List<Map<String, Object>> records;
	private int beginIndex = 0;
	private int endIndex = 10;
	private int pageSize = 10;
	/**
	 * Pages already shown: set to 1 by loadIntegral and raised by one on each successful
	 * loadMoreIntegral.
	 */
	int pageIndex = 0;// 读取第几页积分数据
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_log);
		userIntegralText = (TextView) findViewById(R.id.tv_scorlog_ufIntegral);
		totalIntegralText = (TextView) findViewById(R.id.tv_scorlog_ufTalIntegral);
		listView = (XListView) findViewById(R.id.xlistview_detail_score_log);
		emptyView = (TextView) findViewById(R.id.empty_view);
		handler = new Handler();
		// Load-more stays off until a first load returns a full page, so loadMoreIntegral runs
		// only once records exists.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new ScoreLogAdapter(this);
		listView.setAdapter(adapter);
		loadIntegral();
	}

	final void loadIntegral() {
		showProgressDialog();
		String url = "http://api.example/mobLogin/v2/getIntegral?userId="
				+ BankNameFormatter.getUserId(this) + "&beginIndex=0&endIndex=10";
		HttpRequestHelper.getInstance().request(url, new HttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, byte[] data) {
				dismissProgressDialog();
				// Called on success too, so a refresh gesture's indicator stops whichever way the
				// request ends.
				stopRefreshAndLoad();
				try {
					String response = new String(data, "utf-8");
					JSONObject jsonObject1 = new JSONObject(response);
					// The data field is itself a JSON string and is parsed again below.
					response = jsonObject1.optString("data");
					Map<String, Object> map = JsonStringUtils.getJsonObjectToMap(response);
					userIntegralText.setText(map.get("ufIntegral") + "");
					totalIntegralText.setText("" + map.get("ufTalIntegral"));
					records = new ArrayList<Map<String, Object>>();
					JSONObject jsonObject = new JSONObject(response);
					int sum = jsonObject.optJSONArray("scoreLog").length();
					JSONArray jsonArray = jsonObject.optJSONArray("scoreLog");
					for (int i = 0; i < sum; i++) {
						JSONObject object = jsonArray.optJSONObject(i);
						records.add(JsonStringUtils.getJsonObjectToMap(object
								.toString()));
					}
					endIndex = beginIndex + sum;
					// 满一页时才能加载更多，下一次从第二页开始
					listView.setPullLoadEnable(sum >= pageSize);
					pageIndex = 1;
					adapter.setItems(records);
					adapter.notifyDataSetChanged();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, byte[] data, Throwable error) {
				dismissProgressDialog();
				stopRefreshAndLoad();
				onHttpFailed(error);
			}
		});
	}

	final void loadMoreIntegral() {
		showProgressDialog();
		// The range comes from pageIndex: after the first load pageIndex is 1, giving beginIndex
		// 10 and endIndex 20; the next success moves it to 2, giving 20 to 30.
		beginIndex = pageSize * pageIndex + 0;
		endIndex = pageSize * pageIndex + 10;
		String url = "http://api.example/mobLogin/v2/getIntegral?userId="
				+ BankNameFormatter.getUserId(this) + "&beginIndex=" + beginIndex
				+ "&endIndex=" + endIndex;
		HttpRequestHelper.getInstance().request(url, new HttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, byte[] data) {
				try {
					dismissProgressDialog();
					stopRefreshAndLoad();
					String response = new String(data, "utf-8");
					JSONObject jsonObject = new JSONObject(response);
					response = jsonObject.optString("data");
					JSONObject jsonObject1 = new JSONObject(response);
					int sum = jsonObject1.optJSONArray("scoreLog").length();
					if (sum < pageSize) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					JSONArray jsonArray = jsonObject1.optJSONArray("scoreLog");
					for (int i = 0; i < sum; i++) {
						JSONObject object = jsonArray.optJSONObject(i);
						records.add(JsonStringUtils.getJsonObjectToMap(object
								.toString()));
					}
					// Marks where the fetched rows end, e.g. beginIndex 10 with 4 rows gives 14.
					endIndex = beginIndex + sum;
					// Raised only on success, so a failed load-more asks for the same page again.
					pageIndex++;
					adapter.setItems(records);
					adapter.notifyDataSetChanged();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, byte[] data, Throwable error) {
				dismissProgressDialog();
				stopRefreshAndLoad();
				onHttpFailed(error);

			}
		});
	}

	public void stopRefreshAndLoad() {
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	/**返回*/
	public void back(View v) {
		finish();
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {

			public void run() {
				// loadIntegral computes endIndex from this field, so resetting it first makes
				// endIndex equal to the first page's row count.
				beginIndex = 0;
				loadIntegral();
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			public void run() {
				// loadMoreIntegral recomputes beginIndex from pageIndex, so this reset does not
				// change the requested range.
				beginIndex = 0;
				loadMoreIntegral();
			}
		}, 1000);

	}
}
