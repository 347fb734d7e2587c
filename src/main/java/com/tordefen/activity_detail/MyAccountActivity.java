/*
 * Shows the user's asset totals above a paged account log. The log is built the same way as on the
 * withdrawal record screen. The stored mobile number becomes part of a query URL, which is handed
 * to a PageDataLoader together with the adapter, the list and the column names from
 * R.array.myaccount_log; the loader's listener ends loading. Separately, loadAssets posts an asset
 * query and showAssets writes three totals into the header views.
 */
package com.tordefen.activity_detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.adapter.MyAccountLogAdapter;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.utils.PageDataLoader;
import com.tordefen.widget.XListView;
import com.tordefen.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * @Description:我的账户
 */

public class MyAccountActivity extends BaseActivity implements
		IXListViewListener {

	@ViewInject(R.id.tv_myaccount_ass_t)
	private TextView totalAssetView;
	@ViewInject(R.id.tv_myaccount_ass_e)
	private TextView eAssetView;
	@ViewInject(R.id.tv_myaccount_ass_f)
	private TextView fAssetView;
	@ViewInject(R.id.xlistview_myaccount_money_log)
	XListView logList;
	@ViewInject(R.id.empty_view)
	private TextView emptyView;
	private List<Map<String, Object>> logs;
	private MyAccountLogAdapter adapter;
	private Handler handler;

	private String userMob;
	PageDataLoader dataLoader;
	private int pageIndex = 0; // 当前加载的页码
	private int pageSize = 10; // 一次加载条数
	private final int pageLimit = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		// Fills the ViewInject fields and must come before any use of logList below.
		ViewUtils.inject(this);

		logList.setPullLoadEnable(false);
		logList.setPullRefreshEnable(true);

		userMob = getSharedPreferences("user_info", MODE_PRIVATE).getString(
				"UF_MOB", null);
		// Needs userMob, read just above; the log URL ends in uf_mob= followed by that number.
		String url = buildLogUrl();

		logs = new ArrayList<Map<String, Object>>();
		adapter = new MyAccountLogAdapter(this);
		logList.setAdapter(adapter);
		dataLoader = new PageDataLoader(pageIndex,
				pageSize, pageLimit, url, this, adapter, logs,
				getResources().getStringArray(R.array.myaccount_log), "data");
		showProgressDialog();
		dataLoader.start(new PageDataLoader.OnLoadListener() {

			@Override
			public void beforeRefresh() {

			}

			@Override
			public void afterLoadComplete(List<Map<String, Object>> data) {
				// A null or short page, such as 4 rows against pageLimit 10, turns load-more off.
				if (data == null || data.size() < pageLimit) {
					logList.setPullLoadEnable(false);
				} else {
					logList.setPullLoadEnable(true);
				}
				dismissProgressDialog();
				finishLoading();
			}
		});

		handler = new Handler();
		logList.setXListViewListener(this);
		logList.setEmptyView(emptyView);

		// The asset request runs independently of the log loader, so either may finish first.
		loadAssets();
	}

	private void loadAssets() {
		// This local userMob shadows the field and defaults to an empty string, so a missing
		// number skips the asset request and the header keeps its layout text.
		String userMob = getSharedPreferences("user_info", MODE_PRIVATE)
				.getString("UF_MOB", "");
		if (userMob != null && userMob.length() != 0) {
			StringBuilder postUrlSb = new StringBuilder();
			postUrlSb.append("http://gateway.example/userAsset/v2/").append("UserAssertQuery?")
					.append("uf_mob").append("=").append(userMob);
			HttpRequestHelper.getInstance().post(postUrlSb.toString(),
					new HttpRequestHelper.PostCallback() {

						@Override
						public void handlePostRequest(String responseJson) {
							showAssets(responseJson);
						}
					});
		}
	}

	final void showAssets(String responseJson) {
		try {
			// The totals come from ASS_T, ASS_E and ASS_F inside data; a missing key stops there,
			// leaving the later views unchanged.
			JSONObject responseObj = new JSONObject(responseJson);
			JSONObject dataObj = responseObj.getJSONObject("data");
			// 三个账户数据
			totalAssetView.setText(dataObj.getString("ASS_T"));
			eAssetView.setText(dataObj.getString("ASS_E"));
			fAssetView.setText(dataObj.getString("ASS_F"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void finishLoading() {
		logList.stopRefresh();
		logList.stopLoadMore();
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onRefresh() {
		showProgressDialog();
		// As in onLoadMore, the loader call is posted 2000 ms after the gesture.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 0;
				dataLoader.refresh();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		showProgressDialog();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dataLoader.load();
			}
		}, 2000);
	}

	private String buildLogUrl() {
		StringBuilder sb = new StringBuilder();
		// Appends uf_mob and the userMob field, so it must be called after onCreate assigns
		// userMob.
		sb.append("http://gateway.example/logQuery/v2/").append("queryAccountLog?").append("uf_mob")
				.append("=").append(userMob);
		return sb.toString();
	}
}
