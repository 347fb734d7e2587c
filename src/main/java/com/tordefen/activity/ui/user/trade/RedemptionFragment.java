/*
 * Lists one user's account-log entries for status 4 in a pull-to-refresh list, first loading a
 * ten-row page and then appending more on pull-up. getData swaps in a fresh page and getMore adds
 * rows to the current list. Each callback path calls onLoad so the pull indicators stop after
 * success, failure or an empty reply. onRefresh and onLoadMore come from XListView and delay those
 * fetches by one second through mHandler. The mobile number and endpoint path go through
 * RsaCodeUtil.encryptByPublicKey before the request is sent.
 */
package com.tordefen.activity.ui.user.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.TradeAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.ZiJinHistory;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.widget.xListview.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class RedemptionFragment extends Fragment implements XListView.IXListViewListener {
	/**
	 * The constructor may set this, but onCreateView replaces it with the host activity before any
	 * request is built.
	 */
	private Context mContext;
	private XListView mListView;
	CustomProgressDialog dialog;
	/**
	 * Bound to the looper of the thread that constructs the fragment, which runs the delayed
	 * fetches.
	 */
	private Handler mHandler = new Handler();
	private TradeAdapter mBaoAdapter;
	/**
	 * Holds the time of the previous finished load; null before the first onLoad.
	 */
	private String refTime;
	private View mView;
	/**
	 * Number of rows that were present before the most recent getMore append.
	 */
	int size;
	/**
	 * getData replaces this reference with each parsed first page; getMore appends to it.
	 */
	List<ZiJinHistory> list = new ArrayList<ZiJinHistory>();

	/**
	 * Needed so the fragment framework can recreate this fragment with no arguments.
	 */
	public RedemptionFragment() {
	}

	public RedemptionFragment(Context context) {
		this.mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// From here on, the attached activity serves as context for requests and toasts.
		mContext = this.getActivity();
		mView = inflater.inflate(R.layout.trade_fragment, null);
		mBaoAdapter = new TradeAdapter(mContext);
		dialog = new CustomProgressDialog(getActivity());
		// The adapter is built first because initView triggers getData immediately.
		initView();
		return mView;
	}

	private void initView() {
		mListView = (XListView) mView.findViewById(R.id.list_view);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Starts the first fetch as soon as the list is set up.
		getData();
	}

	private void getData() {
		try {
			RequestParams params = new RequestParams();
			// The same type value is hard-coded again in getMore, so both must be changed
			// together.
			params.put("status", "4");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
					.getUserInfo(mContext).getUF_MOB()));
			// A refresh always asks for indexes 0 to 10 again, so rows appended by getMore are
			// discarded.
			params.put("beginIndex", "0");
			params.put("endIndex", "10");
			params.put("url",
					RsaCodeUtil
							.encryptByPublicKey("logQuery/v7/queryAccountLog"));
			HttpManager.getTradeHistory(params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
					onLoad();

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					super.onSuccess(statusCode, headers, content);
					JSONObject userCaiJinJSON = JSON.parseObject(content);
					// NoData shows a last-page toast, stops the indicators and keeps the rows
					// already shown; msg is read with equals, so a reply without it cannot take
					// this check.
					if (userCaiJinJSON.getString("msg").equals("NoData")) {
						Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_SHORT)
								.show();
						onLoad();
					} else {
						if (userCaiJinJSON.getBoolean("success")
								&& !"Nothing".equals(userCaiJinJSON
										.getString("msg"))) {
							String data = userCaiJinJSON.getString("data");
							List<ZiJinHistory> userCaiList = FastJsonTools
									.getBeans(data, ZiJinHistory.class);
							list.clear();
							// The previous list object is emptied and dropped; later appends go
							// into this parsed list.
							list = userCaiList;
							mBaoAdapter.setData(list);
							mListView.setAdapter(mBaoAdapter);
							mBaoAdapter.notifyDataSetChanged();
							// With no rows, pull-up loading is disabled so no further page is
							// requested; pull-down stays enabled.
							if (list.size() > 0) {
								mListView.setPullLoadEnable(true);
								mListView.setPullRefreshEnable(true);
							} else {
								mListView.setPullLoadEnable(false);
								mListView.setPullRefreshEnable(true);
							}
						} else {
							Toast.makeText(mContext, "你暂时没有资金记录",
									Toast.LENGTH_SHORT).show();
						}
						// Reached on both the data branch and the no-record branch, so the
						// indicators always stop after a non-NoData reply.
						onLoad();
					}
				}
			});
		} catch (Exception e) {
			Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the next slice after the current rows; with 20 rows shown the indexes are 21 and
	 * 30.
	 */
	private void getMore() {
		try {
			RequestParams params = new RequestParams();
			params.put("status", "4");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
					.getUserInfo(mContext).getUF_MOB()));
			params.put("beginIndex", (list.size() + 1) + "");
			params.put("endIndex", (list.size() + 10) + "");
			params.put("url",
					RsaCodeUtil
							.encryptByPublicKey("logQuery/v7/queryAccountLog"));
			HttpManager.getTradeHistory(params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
					onLoad();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					super.onSuccess(statusCode, headers, content);
					JSONObject userCaiJinJSON = JSON.parseObject(content);
					// A NoData reply shows the last-page toast and then continues into the success
					// check, which decides on its own whether to append.
					if (userCaiJinJSON.getString("msg").equals("NoData")) {
						Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_SHORT)
								.show();
					}
					if (userCaiJinJSON.getBoolean("success")
							&& !"Nothing".equals(userCaiJinJSON
									.getString("msg"))) {
						String data = userCaiJinJSON.getString("data");
						List<ZiJinHistory> userCaiList = FastJsonTools
								.getBeans(data, ZiJinHistory.class);
						// Taken before addAll, since setAdapter below returns the list to its top
						// and setSelection(size) moves it back near the previous end.
						size = list.size();
						list.addAll(userCaiList);
						mListView.setAdapter(mBaoAdapter);
						mBaoAdapter.notifyDataSetChanged();
						mListView.setSelection(size);
					} else {
						Toast.makeText(mContext, "你暂时没有资金记录",
								Toast.LENGTH_SHORT).show();
					}
					onLoad();
				}
			});
		} catch (Exception e) {
			Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Stops both pull indicators, displays the previous load's time, then stores the current time
	 * for the next call.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(refTime);
		refTime = TimeUtil.getCurrentTime();
	}

	@Override
	public void onRefresh() {
		// The fetch runs one second after the pull instead of at once.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getMore();
			}
		}, 1000);
	}

	/**
	 * Builds year-month-day hour:minute from the current local time with no zero padding; 9:07
	 * becomes 9:7.
	 */
	public static class TimeUtil {
		public static final String getCurrentTime() {
			Calendar c = Calendar.getInstance();
			long mYear = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, which is why one is added when appending.
			long mMonth = c.get(Calendar.MONTH);
			long mDay = c.get(Calendar.DAY_OF_MONTH);
			long mHour = c.get(Calendar.HOUR_OF_DAY);
			long mMinute = c.get(Calendar.MINUTE);
			return new StringBuffer().append(mYear).append("-").append(mMonth + 1)
					.append("-").append(mDay).append(" ")
					.append(mHour).append(":").append(mMinute).toString();
		}
	}
}
