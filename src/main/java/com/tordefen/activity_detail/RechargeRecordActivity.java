/*
 * Lists the user's recharge history page by page, with pull-to-refresh and pull-to-load-more.
 * PageDataLoader fetches into the shared records list and adapter. This activity only chooses the
 * start index and page size for each call and sets the list's pull states from the count each load
 * reports. Load-more is switched on only after a load reports at least pageLimit items, so it
 * stays off when the first page is short.
 */
package com.tordefen.activity_detail;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.adapter.RechargeRecordAdapter;
import com.tordefen.utils.HttpUtilsFactory;
import com.tordefen.utils.LoadListener;
import com.tordefen.utils.PageDataLoader;
import com.tordefen.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值记录
 */
public class RechargeRecordActivity extends BaseActivity implements XListView.XListViewListener {

	XListView recordListView;
	private TextView emptyView;

	private RechargeRecordAdapter recordAdapter;
	private Handler handler;
	private String userMobile;

	private HttpUtils httpClient;// http与服务器交互的客户端

	/**
	 * Built once in onCreate around records and recordAdapter; onRefresh and onLoadMore reuse it
	 * with a new start index.
	 */
	PageDataLoader recordLoader;// 数据加载器

	private List<Map<String, Object>> records;// 充值记录列表

	/**
	 * Start index of the next request: 0 for the first page and for refreshes, records.size() for
	 * load-more.
	 */
	private int beginIndex = 0;
	private int pageSize = 10;
	// 充值记录列表的每页加载数量，用于加载更多
	private final int pageLimit = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_record);

		recordListView = (XListView) findViewById(R.id.xlistview_recharge_record);
		emptyView = (TextView) findViewById(R.id.empty_view);
		recordListView.setPullLoadEnable(false);
		recordListView.setPullRefreshEnable(true);
		// Must be read before buildRecordUrl, which appends this value; a missing number becomes
		// the text null in the URL.
		userMobile = getSharedPreferences("user_info", MODE_PRIVATE).getString("UF_MOB", null);
		Log.i("==", "==" + userMobile);
		String url = buildRecordUrl();
		httpClient = HttpUtilsFactory.getHttpUtils();
		recordAdapter=new RechargeRecordAdapter(this);
		recordListView.setAdapter(recordAdapter);
		records = new ArrayList<Map<String, Object>>();
		recordLoader = new PageDataLoader(beginIndex, pageSize, pageLimit, url, this,
				recordAdapter, records, getResources().getStringArray(R.array.recharge_record), "data");
		showProgressDialog();
		recordLoader.load(new LoadListener() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				onHttpFailed(error);
			}

			@Override
			public void OnLoaded(int size) {
				dismissProgressDialog();
				// A full page, e.g. 10 items with pageLimit 10, switches load-more on; fewer items
				// switch it off.
				recordListView.setPullLoadEnable(size >= pageLimit);
			}
		});

		handler = new Handler();
		recordListView.setXListViewListener(this);
		// The list shows this view in its place whenever the adapter has no rows.
		recordListView.setEmptyView(emptyView);
		recordListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}

		});
	}

	private String buildRecordUrl() {
		return "http://api.example/logQuery/v2/queryReLog?uf_mob=" + userMobile;
	}

	final void stopRefreshAndLoad() {
		recordListView.stopLoadMore();
		recordListView.stopRefresh();
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onRefresh() {
		showProgressDialog();
		// Runs after a one-second delay; the progress dialog shown above is dismissed only in the
		// load callbacks.
		handler.postDelayed(new Runnable() {

			public void run() {
				beginIndex = 0;
				recordLoader.loadPage(beginIndex, pageSize, new LoadListener() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						stopRefreshAndLoad();
						onHttpFailed(error);
					}

					@Override
					public void OnLoaded(int size) {
						dismissProgressDialog();
						stopRefreshAndLoad();
						recordListView.setPullLoadEnable(size >= pageLimit);
					}
				});
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		showProgressDialog();
		handler.postDelayed(new Runnable() {

			public void run() {
				// Starting at the current row count appends the next page: with 10 records loaded,
				// the request begins at index 10.
				beginIndex = records.size();

				recordLoader.loadPage(beginIndex, pageSize, new LoadListener() {

					@Override
					public void OnLoaded(int size) {
						dismissProgressDialog();
						recordListView.stopLoadMore();
						if (size < pageLimit) {
							recordListView.setPullLoadEnable(false);
						} else {
							recordListView.setPullLoadEnable(true);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						recordListView.stopLoadMore();
						onHttpFailed(error);
					}
				});

			}
		}, 1000);

	}
}
