/*
 * Shows the signed-in user's cash withdrawal log as a pull-to-refresh list. onCreate reads the
 * stored mobile number and builds the query URL from it. It hands that URL, the adapter, the
 * backing list, the column names from R.array.deposit_record and the "data" key to a
 * PageDataLoader. It then starts the loader with a listener that closes the progress dialog and
 * ends the list's refresh state. Pull gestures come back through onRefresh and onLoadMore, each of
 * which waits two seconds on the main-thread Handler before asking the same loader to reload or
 * fetch the next page.
 */
package com.tordefen.activity_detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.adapter.DepositRecordAdapter;
import com.tordefen.utils.PageDataLoader;
import com.tordefen.widget.XListView;
import com.tordefen.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:提现记录
 */
public class DepositRecordActivity extends BaseActivity implements
		IXListViewListener {

	XListView listView;
	private DepositRecordAdapter adapter;
	private List<Map<String, Object>> records;
	private Handler handler;
	private com.lidroid.xutils.HttpUtils helper;

	private String userMob;
	PageDataLoader dataLoader;
	private int pageIndex = 0; // 当前加载的页码
	private int pageSize = 10; // 一次加载条数
	/**
	 * Row count that marks a full page; afterLoadComplete compares the returned size with it to
	 * decide whether more pages may exist.
	 */
	private final int pageLimit = 10;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit_record);
		listView = (XListView) findViewById(R.id.xlistview_deposit_record);
		emptyView = (TextView) findViewById(R.id.empty_view);
		// Loading more stays off until a page arrives with at least pageLimit rows.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		userMob = getSharedPreferences("user_info", MODE_PRIVATE).getString(
				"UF_MOB", null);
		// Built only after userMob is read, because the number is appended to the query string; a
		// stored number 12345, for example, ends the URL with uf_mob=12345.
		String url = buildLogUrl();

		adapter = new DepositRecordAdapter(this);
		listView.setAdapter(adapter);

		records = new ArrayList<Map<String, Object>>();
		dataLoader = new PageDataLoader(pageIndex,
				pageSize, pageLimit, url, this, adapter, records,
				getResources().getStringArray(R.array.deposit_record), "data");
		showProgressDialog();
		dataLoader.start(new PageDataLoader.OnLoadListener() {

			@Override
			public void beforeRefresh() {

			}

			@Override
			public void afterLoadComplete(List<Map<String, Object>> data) {
				// A null result or a short page, for example 7 rows against pageLimit 10, is taken
				// as the last page and turns pull-to-load off; exactly 10 rows keeps it on.
				if (data == null || data.size() < pageLimit) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				dismissProgressDialog();
				finishLoading();
			}
		});

		handler = new Handler();
		listView.setXListViewListener(this);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

			}
		});
	}

	private String buildLogUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http://gateway.example/logQuery/v2/").append("queryCashLog?").append("uf_mob")
				.append("=").append(userMob);
		return sb.toString();
	}

	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		showProgressDialog();
		// The reload is posted 2000 ms after the gesture; the dialog shown just above is closed in
		// afterLoadComplete.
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
		// Same delay as refresh, but the loader is asked for the next page instead of starting
		// over.
		showProgressDialog();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dataLoader.load();
			}
		}, 2000);
	}

	public void back(View v) {
		finish();
	}
}
