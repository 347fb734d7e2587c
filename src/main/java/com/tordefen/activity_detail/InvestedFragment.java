/*
 * Lists the user's in-progress investments in pages of ten, with pull-to-refresh and
 * pull-to-load-more. onCreateView sets up the list and requests the first page right away. Refresh
 * and load-more gestures wait two seconds and then call loadInitialData or loadMoreData. Both
 * requests fill the shared investments list behind the adapter and both end through finishRefresh,
 * while failures go through onLoadFailed. Tapping a row opens InvestedInfoActivity with the row's
 * fields as extras.
 */
package com.tordefen.activity_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.adapter.InvestedAdapter;
import com.tordefen.bean.Investment;
import com.tordefen.utils.DateUtils;
import com.tordefen.utils.HttpHelper;
import com.tordefen.widget.LoadingDialog;
import com.tordefen.widget.XListView;
import com.tordefen.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:投资记录
 */
public class InvestedFragment extends Fragment implements IXListViewListener {

	XListView listView;
	List<Investment> investments;
	Boolean loading;
	InvestedAdapter adapter;
	LoadingDialog loadingDialog;
	Investment selectedInvestment;
	int position;
	String pendingText;
	private String lastRefreshTime;

	private final String beginIndexParam = "?beginIndex=";
	private final String endIndexParam = "&endIndex=";
	/**
	 * Recomputed from the list size by loadMoreData before each request.
	 */
	private int nextBeginIndex = 0;
	/**
	 * beginIndex and endIndex stay at 0 and 10, so loadInitialData always asks for the first ten
	 * rows.
	 */
	private int beginIndex = 0;
	private int nextEndIndex = 10;
	private int endIndex = 10;
	private final int pageSize = 10;
	/**
	 * Bound to the looper of the thread that constructs the fragment; it delays the gesture-driven
	 * reloads.
	 */
	private Handler handler = new Handler();

	public InvestedFragment() {
		this.loading = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before onCreateView triggers the first load that fills it.
		investments = new ArrayList<Investment>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_invested, null);

		loadingDialog = new LoadingDialog(getActivity(), 0);

		listView = (XListView) v.findViewById(R.id.invested_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// Requested before the listener is attached; the list gets its adapter only when the first
		// response arrives.
		loadInitialData();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception here, such as a row that is not an Investment, is ignored and the
				// tap does nothing. InvestedInfoActivity reads the name and bid extras to load its
				// detail.
				try {
					selectedInvestment = (Investment) parent.getItemAtPosition(position);
					getActivity()
							.startActivity(
									new Intent(getActivity(),
											InvestedInfoActivity.class)
											.putExtra("imageUrl",
													selectedInvestment
															.getImageUrl())
											.putExtra("borrowType",
													selectedInvestment
															.getBorrowType())
											.putExtra(
													"totalInterest",
													selectedInvestment
															.getTotalInterest())
											.putExtra("rate",
													selectedInvestment.getRate())
											.putExtra(
													"surplusRepayPeriod",
													selectedInvestment
															.getSurplusRepayPeriod())
											.putExtra(
													"name",
													selectedInvestment
															.getName())
											.putExtra("bid",
													selectedInvestment.getBid()));
				} catch (Exception e) {
				}
			}
		});

		return v;
	}

	// 停止刷新、加载
	final void finishRefresh() {
		listView.stopRefresh(); // 停止刷新
		listView.stopLoadMore(); // 停止加载
		// The label shows the time held in lastRefreshTime, which the success handlers set just
		// before calling this; the field is then reset to the current time.
		listView.setRefreshTime(lastRefreshTime);
		lastRefreshTime = DateUtils.getCurrentTime();
	}

	// 请求失败：关闭加载框，停止刷新、加载并提示
	final void onLoadFailed() {
		// A response can arrive after the fragment is detached; with no activity there is no
		// context for the toast, so nothing is done.
		if (getActivity() == null) {
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		finishRefresh();
		Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRefresh() {
		loading = true;
		loadingDialog.show();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The fragment may be detached during the two-second delay, and loading needs
				// getActivity for the preferences lookup.
				if (getActivity() == null) {
					return;
				}
				loadInitialData();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		loading = true;
		loadingDialog.show();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() == null) {
					return;
				}
				loadMoreData();
			}
		}, 2000);

	}

	/**
	 * 加载 投资记录
	 */
	final void loadInitialData() {
		// Emptied, and the adapter told at once, so stale rows disappear while the request is in
		// flight; the response then adds into the same list object that was given to the adapter.
		investments.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		RequestParams params = new RequestParams();
		params.put(
				"uf_mob",
				getActivity().getSharedPreferences("user_info",
						Context.MODE_PRIVATE).getString("UF_MOB", ""));
		params.put("status", "INPROGRESS");
		params.put("beginIndex", beginIndex + "");
		params.put("endIndex", endIndex + "");
		HttpHelper.getClient().get("http://gateway.example/sca/v2/getMyBorrows", params,
				new AsyncHttpResponseHandler() {

					public void onFailure(Throwable error, String content) {
						onLoadFailed();
					}

					public void onSuccess(int statusCode, String content) {
						lastRefreshTime = DateUtils.getCurrentTime();
						try {
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							// 反馈结果，刷新页面，重置数据
							JSONObject obj = new JSONObject(content);
							JSONObject page = obj.getJSONObject("data");
							JSONArray array = page.getJSONArray("rows");
							// Each row must carry every key read below, and SURPLUS_REPAY_PERIOD
							// and PERIOD_TOTAL must be integers. One bad row stops the rest of the
							// page through the catch, while finally still ends the list's refresh
							// state.
							for (int i = 0; i < array.length(); i++) {
								JSONObject inObj = array.getJSONObject(i);
								Investment investment = new Investment();
								investment.setBid(inObj.getString("BID"));
								investment.setName(inObj.getString("NAME"));
								investment.setImageUrl(inObj.getString("IMAGE_URL"));
								investment.setBorrowAmount(inObj
										.getString("BORROW_AMOUNT"));
								investment.setBorrowType(inObj.getString("BORROW_TYPE"));
								investment.setSurplusRepayPeriod(inObj
										.getInt("SURPLUS_REPAY_PERIOD"));
								investment.setRate(inObj.getString("RATE"));
								investment.setTotalPeriod(inObj
										.getInt("PERIOD_TOTAL"));
								investment.setTotalInterest(inObj
										.getString("TOTAL_INTEREST"));
								investments.add(investment);
							}
							if (adapter == null) {
								adapter = new InvestedAdapter(getActivity(), investments);
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}

							// A first page shorter than pageSize, for example 6 rows, means
							// nothing more is expected and turns load-more off; a full 10 rows
							// turns it on.
							if (investments.size() < pageSize) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							finishRefresh();
						}
					}
				});
	}

	/**
	 * 加载更多
	 */
	final void loadMoreData() {
		// The next window starts where the list ends: with 10 rows loaded, the request asks for
		// beginIndex 10 and endIndex 20.
		nextBeginIndex = investments.size();
		nextEndIndex = investments.size() + pageSize;
		RequestParams params = new RequestParams();
		params.put(
				"uf_mob",
				getActivity().getSharedPreferences("user_info",
						Context.MODE_PRIVATE).getString("UF_MOB", ""));
		params.put("status", "INPROGRESS");
		params.put("beginIndex", nextBeginIndex + "");
		params.put("endIndex", nextEndIndex + "");
		HttpHelper.getClient().get("http://gateway.example/sca/v2/getMyBorrows", params,
				new AsyncHttpResponseHandler() {
					public void onFailure(Throwable error, String content) {
						onLoadFailed();
					}

					public void onSuccess(int statusCode, String content) {
						lastRefreshTime = DateUtils.getCurrentTime();
						try {
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							JSONObject obj = new JSONObject(content);
							JSONObject page = obj.getJSONObject("data");
							JSONArray array = page.getJSONArray("rows");
							for (int i = 0; i < array.length(); i++) {
								JSONObject inObj = array.getJSONObject(i);
								Investment investment = new Investment();
								investment.setBid(inObj.getString("BID"));
								investment.setName(inObj.getString("NAME"));
								investment.setImageUrl(inObj.getString("IMAGE_URL"));
								investment.setBorrowAmount(inObj
										.getString("BORROW_AMOUNT"));
								investment.setBorrowType(inObj.getString("BORROW_TYPE"));
								investment.setSurplusRepayPeriod(inObj
										.getInt("SURPLUS_REPAY_PERIOD"));
								investment.setRate(inObj.getString("RATE"));
								investment.setTotalPeriod(inObj
										.getInt("PERIOD_TOTAL"));
								investment.setTotalInterest(inObj
										.getString("TOTAL_INTEREST"));
								investments.add(investment);
							}
							// A short page turns load-more off. A full page leaves the current
							// setting, which is already on because this path is reached by pulling
							// to load.
							if (array.length() < pageSize) {
								listView.setPullLoadEnable(false);
							}
							if (adapter == null) {
								adapter = new InvestedAdapter(getActivity(), investments);
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {

							e.printStackTrace();
						} finally {
							finishRefresh();
						}
					}
				});
	}

}
