/*
 * Shows one user's account-log entries of the type held in status in a pull-to-refresh list,
 * fetching a first page and appending later pages on pull-up. getData replaces the shown rows and
 * getMore appends to them. Both callbacks end in onLoad so the list's header and footer indicators
 * stop whatever the reply was. XListView calls onRefresh and onLoadMore, which run those fetches
 * one second later through mHandler. The mobile number and the endpoint path are each passed
 * through RsaCodeUtil.encryptByPublicKey before sending.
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

public class RechargeFragment extends Fragment implements XListView.IXListViewListener {
	// 资金流水类型 (购买、提现记录是同一页面, 见 BuyFragment、CashFragment)
	String status = "2";
	/**
	 * Set by the one-argument constructor but replaced with the host activity in onCreateView;
	 * that later value is the one the requests and toasts use.
	 */
	private Context mContext;
	private XListView mListView;
	CustomProgressDialog dialog;
	/**
	 * Created while the fragment is constructed, so its delayed runnables run on that thread's
	 * looper, the main thread when TradeHistoryActivity builds the fragment in onCreate.
	 */
	private Handler mHandler = new Handler();
	private TradeAdapter mBaoAdapter;
	/**
	 * Time of the previous completed load, shown as the list's refresh time; it is null until
	 * onLoad first runs.
	 */
	private String refTime;
	private View mView;
	/**
	 * Row count before the latest getMore append, used to scroll back to where the old rows ended.
	 */
	int size;
	/**
	 * Rows currently shown; getData swaps in the parsed page as a new object and getMore appends
	 * to whichever object is current.
	 */
	List<ZiJinHistory> list = new ArrayList<ZiJinHistory>();

	/**
	 * The fragment framework needs a no-argument constructor to recreate the fragment from saved
	 * state.
	 */
	public RechargeFragment() {
	}

	public RechargeFragment(Context context) {
		this.mContext = context;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Overrides any context given to the constructor, so requests below use the attached
		// activity.
		mContext = this.getActivity();
		mView = inflater.inflate(R.layout.trade_fragment, null);
		mBaoAdapter = new TradeAdapter(mContext);
		dialog = new CustomProgressDialog(getActivity());
		// initView starts the first fetch, so the adapter must already exist when it runs.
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
		// Loads the first page as soon as the view is built, without waiting for a pull.
		getData();
	}

	private void getData() {
		try {
			RequestParams params = new RequestParams();
			params.put("status", status);
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
					.getUserInfo(mContext).getUF_MOB()));
			// The first page always asks for indexes 0 to 10 however many rows are shown, so a
			// pull-down refresh drops any appended pages.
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
					// A msg of NoData ends the load with a last-page toast and leaves the current
					// rows as they are; equals is called on msg directly, so the reply must carry
					// that field.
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
							// The old object is cleared before the reference moves, and getMore
							// later appends to this newly parsed object.
							list = userCaiList;
							mBaoAdapter.setData(list);
							mListView.setAdapter(mBaoAdapter);
							mBaoAdapter.notifyDataSetChanged();
							// An empty page turns pull-up loading off so no further page is
							// requested, while pull-down refresh stays on.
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
						// Called on both the data branch and the no-record branch so the
						// indicators stop either way.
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
	 * Requests the rows after those already shown; with 10 rows loaded, beginIndex is 11 and
	 * endIndex is 20.
	 */
	private void getMore() {
		try {
			RequestParams params = new RequestParams();
			params.put("status", status);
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
					// Unlike getData, a NoData reply does not end the callback here: after the
					// toast it still goes through the success check below, which alone decides
					// whether rows are appended.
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
						// Counted before appending, because setAdapter below resets the list to
						// the top and setSelection(size) then scrolls back to around the old end.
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
	 * Stops both pull indicators and shows the time of the previous completed load, then records
	 * the current time for the next call.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(refTime);
		refTime = TimeUtil.getCurrentTime();
	}

	@Override
	public void onRefresh() {
		// The fetch runs one second later on mHandler rather than inside the pull callback.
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
	 * Formats the current local time as year-month-day hour:minute with no zero padding, so 14:05
	 * reads 14:5.
	 */
	public static class TimeUtil {
		public static final String getCurrentTime() {
			Calendar c = Calendar.getInstance();
			long mYear = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, hence the +1 when appending, so January prints as 1.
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
