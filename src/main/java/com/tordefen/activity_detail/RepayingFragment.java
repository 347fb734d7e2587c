/*
 * Shows the user's repaying investments (status OPEN) in a pull-to-refresh list. loadBorrows
 * clears the list and fetches the first page, and loadMoreBorrows appends the next page starting
 * at the current row count. Both parse the same fields of each data item into BorrowInfo objects
 * that back BorrowListAdapter. Responses arrive on an async-http callback and are applied on the
 * UI thread, and each callback returns early when the fragment has no activity. The XListView
 * gestures start these loads after a two-second delay and stop the list's indicators right after
 * sending.
 */
package com.tordefen.activity_detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.adapter.BorrowListAdapter;
import com.tordefen.bean.BorrowInfo;
import com.tordefen.utils.DateUtils;
import com.tordefen.utils.HttpHelper;
import com.tordefen.widget.LoadingDialog;
import com.tordefen.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的出借下的投资列表的还款中fragment
 */
public class RepayingFragment extends Fragment implements XListView.XListViewListener {

	XListView listView;
	/**
	 * Owned by this fragment and shared with the adapter, so rows are added in place and the
	 * adapter is then notified.
	 */
	List<BorrowInfo> borrows;
	BorrowListAdapter borrowAdapter;

	LoadingDialog loadingDialog;

	BorrowInfo selectedBorrow;// 已选的标

	int selectedIndex;
	/**
	 * 每页加载的条目数
	 */
	final private int pageSize = 10;
	private int loadBegin = 0;// 加载数据的开始
	/**
	 * beginIndex and endIndex keep their initial values of 0 and pageSize in this class, so
	 * loadBorrows always asks for the first ten rows.
	 */
	private int beginIndex = 0;
	private int loadEnd = pageSize;
	private int endIndex = pageSize;

	private final String beginIndexParam = "?beginIndex=";
	private final String endIndexParam = "&endIndex=";

	Boolean loadingFlag;
	private String refreshTime;

	String lastStatus;
	private Handler handler = new Handler();

	Boolean refreshing = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		borrows = new ArrayList<BorrowInfo>();
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_repaying, null);

		loadingDialog = new LoadingDialog(getActivity(),0);

		
		listView = (XListView) view.findViewById(R.id.repaying_listview);
		// Load-more starts enabled and is not switched off in this class, so it stays available
		// even after a short page.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		loadBorrows();
		listView.setXListViewListener(this);
		return view;
	}

	final void loadBorrows() {

		// Clearing first and notifying an existing adapter stops the old rows from showing while
		// the request runs.
		borrows.clear();
		if (borrowAdapter != null) {
			borrowAdapter.notifyDataSetChanged();
		}
		RequestParams params = new RequestParams();
		params.put("uf_mob", this.getActivity()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getString("UF_MOB", ""));
		params.put("status", "OPEN");
		params.put("beginIndex", beginIndex + "");
		params.put("endIndex", endIndex + "");
		HttpHelper.getClient().get("http://api.example/sca/v2/getMyBorrows", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				if (getActivity() == null) {
					return;
				}
				loadingDialog.dismiss();
				Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(final int statusCode, final String content) {
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(content);
							String status = jsonObject.optString("status");
							// Status "0" ends the update with the list left empty after the clear
							// above.
							if (status.equals("0")) {
								return;
							}
							JSONArray jsonArray = jsonObject.optJSONArray("data");
							int i;
							for (i = 0; i < jsonArray.length(); i++) {
								BorrowInfo borrow = new BorrowInfo();
								JSONObject json_object = jsonArray
										.optJSONObject(i);
								// Keys such as product.buy_id are literal key names containing a
								// dot, not nested lookups.
								borrow.setBuyId(json_object.optString("product.buy_id"));
								borrow.setBid_amt(json_object.optDouble("bid_amt"));
								borrow.setSub_name(json_object.optString("product.sub_name"));
								borrow.setBid_money(json_object.optDouble("product.bid_money"));
								borrow.setBid_end_date(json_object.optString("product.bid_end_date"));
								borrows.add(borrow);
							}
							// A new adapter is made on every full load; loadMoreBorrows checks
							// this field to decide between notifying and creating one.
							borrowAdapter = new BorrowListAdapter(getActivity(),
									borrows);
							listView.setAdapter(borrowAdapter);

						} catch (JSONException e) {
							loadingDialog.dismiss();
							e.printStackTrace();
							Toast.makeText(getActivity(), "解析异常", Toast.LENGTH_SHORT).show();
						}
						// Also runs after a parse error, setting whichever adapter the field
						// holds, which is null before the first successful load.
						listView.setAdapter(borrowAdapter);
					}
				});
			}

		});
	}

	/**
	 * 加载显示的额外的标
	 */
	final void loadMoreBorrows() {

		// The range comes from the rows already shown: with 10 rows the request asks for
		// beginIndex 10 and endIndex 20.
		loadBegin = borrows.size();
		loadEnd = borrows.size() + pageSize;
		RequestParams params = new RequestParams();
		params.put("status", "OPEN");
		params.put("beginIndex", loadBegin + "");
		params.put("endIndex", loadEnd + "");
		
		params.put("uf_mob", this.getActivity()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getString("UF_MOB", ""));

		HttpHelper.getClient().get("http://api.example/sca/v2/getMyBorrows", params,new  AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				if (getActivity() == null) {
					return;
				}
				loadingDialog.dismiss();
				Toast.makeText(getActivity(), "网络连接失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, final String content) {
				final String response = new String(content);
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loadingDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Status "0" leaves the current rows unchanged.
							if (jsonObject.optString("status").equals("0")) {
								return;
							}
							int i;
							JSONArray jsonArray = jsonObject
									.optJSONArray("data");

							for (i = 0; i < jsonArray.length(); i++) {
								JSONObject json_object = jsonArray
										.optJSONObject(i);
								BorrowInfo borrow = new BorrowInfo();
								borrow.setBuyId(json_object.optString("product.buy_id"));
								borrow.setBid_amt(json_object.optDouble("bid_amt"));
								borrow.setSub_name(json_object.optString("product.sub_name"));
								borrow.setBid_money(json_object.optDouble("product.bid_money"));
								borrow.setBid_end_date(json_object.optString("product.bid_end_date"));
								borrows.add(borrow);
							}
							// An adapter exists only if loadBorrows succeeded earlier; otherwise
							// one is created here over the shared list.
							if (borrowAdapter == null) {
								borrowAdapter = new BorrowListAdapter(getActivity(), borrows);
								listView.setAdapter(borrowAdapter);
							} else {
								borrowAdapter.notifyDataSetChanged();
							}

						} catch (JSONException e) {
							loadingDialog.dismiss();
							e.printStackTrace();
						}

					}
				});

			}

		});
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		refreshing = true;
		if (refreshing) {
			loadingDialog.show();
		}
		// The load starts after two seconds, and finishRefresh runs as soon as the request is
		// sent. The list indicators therefore stop before the response arrives, while
		// loadingDialog stays up until a callback dismisses it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips the load if the fragment was detached during the delay.
				if (getActivity() == null) {
					return;
				}
				loadBorrows();
				finishRefresh();
			}
		}, 2000);
		
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		refreshing = true;
		loadingDialog.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null) {
					return;
				}
				loadMoreBorrows();
				finishRefresh();

			}
		}, 2000);
		
	}

	final void finishRefresh() {
		listView.stopLoadMore();
		listView.stopRefresh();
		// Stamps the list header with the current time from DateUtils after every refresh or
		// load-more.
		refreshTime = DateUtils.getCurrentTime();
		listView.setRefreshTime(refreshTime);
	}
}
