/*
 * Shows a paged, pull-to-refresh list of the user's purchase records, requested with quit_sta 0.
 * bundleData loads the first page (indexes 0 to 10) and swaps in a new shared list, while getMore
 * asks for a further range computed from the current list size and appends to that list. The
 * XListView refresh and load-more callbacks start these requests one second later through
 * mHandler. Each network success or failure callback ends in onLoad, which stops both spinners and
 * updates the refresh time shown in the header.
 */
package com.tordefen.activity.ui.user.myasset;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.AssetAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.UserShengouBean;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.widget.xListview.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TuichuFragment extends Fragment implements XListView.IXListViewListener {

	/**
	 * Current rows. bundleData replaces this with a new list object, and getMore appends to it in
	 * place.
	 */
	List<UserShengouBean> list = new ArrayList<UserShengouBean>();
	XListView listView;
	AssetAdapter adapter;
	/**
	 * Row count before the latest append, used to scroll to the first newly added row.
	 */
	int size;
	Context mContext;
	CustomProgressDialog dialog;
	private Handler mHandler = new Handler();
	/**
	 * Time of the previous completed load, null until onLoad has run once.
	 */
	private String refTime;

	/**
	 * onCreateView later overwrites mContext with the host activity, so this value only lasts
	 * until the view is built.
	 */
	public TuichuFragment(Context mContext) {
		this.mContext = mContext;
	}

	public TuichuFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContext = getActivity();
		View view = inflater.inflate(R.layout.my_asset_list, null);
		listView = (XListView) view.findViewById(R.id.list_view);
		// Both gestures start enabled; an empty first page later turns load-more off.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setXListViewListener(this);

		adapter = new AssetAdapter(mContext);
		dialog = new CustomProgressDialog(mContext);
		// The first page is requested as soon as the view is built.
		bundleData();
		return view;
	}

	private void bundleData() {
		try {
			RequestParams params = new RequestParams();
			params.put("quit_sta", "0");
			params.put("beginIndex", "0");
			params.put("endIndex", "10");
			// The phone number and service path are sent RSA-encrypted with the public key. An
			// exception here falls to the outer catch, which dismisses the dialog and shows a
			// toast without calling onLoad.
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("url", RsaCodeUtil.encryptByPublicKey("/userAsset/v7/UserBuyProQuery"));

			HttpManager.getMyAssetList(params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					dialog.show();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					dialog.dismiss();
					Toast.makeText(mContext, "网络请求异常!", Toast.LENGTH_SHORT).show();
					onLoad();

				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					dialog.dismiss();
					try {
						JSONObject parseObject = JSON.parseObject(content);

						// Rows are used only when success is true and msg is not Nothing;
						// otherwise the old rows stay and a no-data toast appears. If success is
						// absent, unboxing the null Boolean throws, and the catch below absorbs
						// it.
						if (parseObject.getBoolean("success") && !"Nothing".equals(parseObject.getString("msg"))) {

							String rows = parseObject.getString("rows");
							List<UserShengouBean> temp = FastJsonTools.getBeans(rows, UserShengouBean.class);
							// The old list is emptied and replaced, then handed to the adapter, so
							// getMore appends to the same object passed to setData.
							list.clear();
							list = temp;
							adapter.setData(list);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// An empty first page disables load-more and leaves only
							// pull-to-refresh.
							if (list.size() > 0) {
								listView.setPullLoadEnable(true);
								listView.setPullRefreshEnable(true);
							} else {
								listView.setPullLoadEnable(false);
								listView.setPullRefreshEnable(true);
							}
						} else {
							Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after parse errors too, so the header and footer spinners stop either
					// way.
					onLoad();
				}
			});
		} catch (Exception e) {
			dialog.dismiss();
			Toast.makeText(mContext, "请求错误!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void getMore() {
		try {
			dialog.show();
			RequestParams params = new RequestParams();
			params.put("quit_sta", "0");
			// With 10 rows loaded, this requests 11 to 20; the range is derived from the list
			// size, not from a page counter.
			params.put("beginIndex", "" + (list.size() + 1));
			params.put("endIndex", "" + (list.size() + 10));
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("url", RsaCodeUtil.encryptByPublicKey("/userAsset/v7/UserBuyProQuery"));

			HttpManager.getMyAssetList(params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					dialog.dismiss();
					Toast.makeText(mContext, "网络请求异常!", Toast.LENGTH_SHORT).show();
					onLoad();

				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					dialog.dismiss();
					try {
						JSONObject parseObject = JSON.parseObject(content);
						if (parseObject.getBoolean("success")) {
							// NoData only adds a toast; the rows field is still parsed and
							// appended below.
							if ("NoData".equals(parseObject.getString("msg"))) {

								Toast.makeText(getActivity(), "已经是最后一页", Toast.LENGTH_SHORT).show();

							}
							String rows = parseObject.getString("rows");
							List<UserShengouBean> temp = FastJsonTools.getBeans(rows, UserShengouBean.class);
							// For example, 10 rows followed by 5 new ones gives size 10, and
							// setSelection(10) scrolls to the first new row.
							size = list.size();
							list.addAll(temp);
							// Setting the adapter again resets the scroll position, which
							// setSelection then moves back to the new rows.
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							listView.setSelection(size);
						} else {
							Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					onLoad();
				}
			});
		} catch (Exception e) {
			dialog.dismiss();
			Toast.makeText(mContext, "请求错误!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The header shows the previous load's time before the current time is saved for next
		// time, so the first call passes null.
		listView.setRefreshTime(refTime);
		refTime = TimeUtil.getCurrentTime();
	}

	@Override
	public void onRefresh() {
		// Reloads the first page one second after the pull gesture.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bundleData();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Appends the next range one second after the load-more gesture.
				getMore();
			}
		}, 1000);
	}

	/**
	 * 时间工具类
	 */
	public static class TimeUtil {
		/**
		 * 返回当前的时间
		 */
		public static String getCurrentTime() {
			Calendar calendar = Calendar.getInstance();
			long year = calendar.get(Calendar.YEAR);
			long month = calendar.get(Calendar.MONTH);
			long day = calendar.get(Calendar.DAY_OF_MONTH);
			long hour = calendar.get(Calendar.HOUR_OF_DAY);
			long minute = calendar.get(Calendar.MINUTE);

			// Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so 9:05 on a
			// January day prints as "...-1-... 9:5".
			return year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute;
		}

	}
}
