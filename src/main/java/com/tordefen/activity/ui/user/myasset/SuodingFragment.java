/*
 * Shows a paged list of the user's purchase records, requested with quit_sta 1, with
 * pull-to-refresh and load-more on an XListView. onCreateView binds the list, adapter and progress
 * dialog, then loads the first page through bundleData. onRefresh and onLoadMore wait one second
 * on mHandler and then call bundleData or getMore. bundleData replaces list with the first index
 * window, while getMore requests the next window from list.size() and appends it. Each response
 * callback ends in onLoad, which stops both XListView indicators and rotates the shown refresh
 * time.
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

public class SuodingFragment extends  Fragment implements XListView.IXListViewListener{
	/**
	 * Replaced by getActivity() in onCreateView, so the constructor argument is only used before
	 * the view is created.
	 */
	Context mContext;
	AssetAdapter adapter;
	XListView listView;
	CustomProgressDialog dialog;
	/**
	 * Time of the previous load. The label shows this older value, and it is null before the first
	 * load finishes.
	 */
	private String refTime;

	/**
	 * Current rows; bundleData replaces the reference and getMore appends to it.
	 */
	List<UserShengouBean> list = new ArrayList<UserShengouBean>();

	/** 记录处理的handler */
	private Handler mHandler = new Handler();

	/**
	 * Row count before the latest append, used to scroll to the first new row.
	 */
	int size;

	public SuodingFragment(Context context){
		this.mContext = context;
	}

	/**
	 * The no-argument constructor lets the framework recreate the fragment, for example after a
	 * configuration change.
	 */
	public SuodingFragment() {
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View v = inflater.inflate(R.layout.my_asset_list,null);
		listView = (XListView)v.findViewById(R.id.list_view);
		// x加载
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setXListViewListener(this);
		adapter = new AssetAdapter(mContext);
		// Created before bundleData so that the handler's onStart can show it.
		dialog = new CustomProgressDialog(mContext);
		bundleData();
		return v;
	}

	/**
	 * 初始化查询数据
	 */
	private void bundleData() {
		try {
			RequestParams params = new RequestParams();
			// The first page window is beginIndex 0 to endIndex 10.
			params.put("quit_sta", "1");
			params.put("beginIndex", "0");
			params.put("endIndex", "10");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
					.getUserInfo(mContext).getUF_MOB()));
			params.put("url", RsaCodeUtil
					.encryptByPublicKey("/userAsset/v7/UserBuyProQuery"));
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
					Toast.makeText(mContext, "网络请求异常!", Toast.LENGTH_SHORT)
							.show();
					onLoad();
				}

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    dialog.dismiss();
                    try {
                        JSONObject obj = JSON.parseObject(content);
                        // Rows are used only when success is true and msg is not "Nothing";
                        // otherwise the current list stays and a no-data toast appears.
                        if (obj.getBoolean("success") && !"Nothing".equals(obj.getString("msg"))) {
                            String rows = obj.getString("rows");
                            // 解析json数组
                            List<UserShengouBean> temp = FastJsonTools.getBeans(rows, UserShengouBean.class);
                            // Empties the old list object before the field moves to the newly
                            // parsed list.
                            list.clear();
                            list = temp;
                            adapter.setData(list);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // With no rows, load-more is turned off while pull-to-refresh stays
                            // on, so the user can still retry.
                            if(list.size()>0){
                                listView.setPullLoadEnable(true);
                                listView.setPullRefreshEnable(true);
                            }else{
                                listView.setPullLoadEnable(false);
                                listView.setPullRefreshEnable(true);
                            }
                        } else {
                            Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after either branch to end the refresh and load-more states; onFailure
                    // calls it too.
                    onLoad();
                }
			});

		} catch (Exception e) {
			dialog.dismiss();
			Toast.makeText(mContext, "请求错误!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/**
	 * 加载更多
	 */
	private void getMore() {
		try {
			dialog.show();
			RequestParams params = new RequestParams();
			params.put("quit_sta", "1");
			// The window follows the current count: with 10 rows loaded, the request is beginIndex
			// 11 and endIndex 20.
			params.put("beginIndex", "" + (list.size() + 1));
			params.put("endIndex", "" + (list.size() + 10));
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
					.getUserInfo(mContext).getUF_MOB()));
			params.put("url", RsaCodeUtil
					.encryptByPublicKey("/userAsset/v7/UserBuyProQuery"));
			HttpManager.getMyAssetList(params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					dialog.dismiss();
					Toast.makeText(mContext, "网络请求异常!", Toast.LENGTH_SHORT)
							.show();
					onLoad();
				}

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    dialog.dismiss();
                    try {
                        JSONObject obj = JSON.parseObject(content);
                        if (obj.getBoolean("success")) {
                            // A NoData message only adds a toast; rows is still parsed and
                            // appended.
                            if ("NoData".equals(obj.getString("msg"))) {
                                Toast.makeText(getActivity(), "已经是最后一页",
                                        Toast.LENGTH_SHORT).show();
                            }
                            String rows = obj.getString("rows");
                            // 解析json数组
                            List<UserShengouBean> temp = FastJsonTools.getBeans(rows, UserShengouBean.class);
                            // size is taken before addAll so that setSelection can scroll to the
                            // first appended row after the adapter is set again.
                            size = list.size();
                            list.addAll(temp);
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
		// Stops both indicators because onLoad serves refresh and load-more alike. It then labels
		// the list with the previous refTime before recording the current time.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(refTime);
		refTime = TimeUtil.getCurrentTime();
	}

	public void onRefresh() {
		// Both pull callbacks defer their request by 1000 ms through mHandler.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				bundleData();
			}
		}, 1000);
	}

	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				getMore();
			}
		}, 1000);
	}

	/**
	 * Builds a year-month-day hour:minute stamp without zero padding. Calendar.MONTH counts from
	 * 0, hence month + 1, so March prints as 3 and five past nine prints as 9:5.
	 */
	public static class TimeUtil {
		public static String getCurrentTime() {
			Calendar calendar = Calendar.getInstance();
			long year = calendar.get(Calendar.YEAR);
			long month = calendar.get(Calendar.MONTH);
			long day = calendar.get(Calendar.DATE);

			long hour = calendar.get(Calendar.HOUR_OF_DAY);
			long minute = calendar.get(Calendar.MINUTE);
			return (new StringBuilder()).append(year).append("-")
					.append(month + 1).append("-").append(day).append(" ")
					.append(hour).append(":").append(minute).toString();
		}
	}

}
