/*
 * Paged product list with pull-to-refresh, shown in an XListView whose load-more starts disabled.
 * onResume shows the loading dialog and requests the first page when the fragment is visible and
 * no load is already showing. onRefresh and onLoadMore show the dialog and post runnables after
 * one second. The callbacks and runnables get this fragment and use its package-visible items,
 * adapter, pageIndex, loadPage, finishRefresh, showToast and showFullDialog. onStop dismisses the
 * dialog so a later onResume can load again.
 */
package com.tordefen.activity_home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.adapter.InvestAdapter;
import com.tordefen.utils.DateUtils;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.utils.HttpUtilsFactory;
import com.tordefen.widget.CustomDialog;
import com.tordefen.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 理财中心
 */
public class InvestFragment extends Fragment implements XListView.IXListViewListener {

	// ListView的Adpater和容器
	XListView listView;
	List<Map<String, Object>> items;
	InvestAdapter adapter;

	private String refreshTime; // 刷新时间

	private com.lidroid.xutils.HttpUtils httpUtils;
	CustomProgressDialog loadingDialog; // 加载时的对话框
	CustomDialog loginDialog; // 没登录时让用户登录的对话框
	boolean isLoggedIn; // 是否已登录

	// 投资金额选项
	String[] investMoneyOptions;

	// 公用一个 Toast
	private Toast toast;

	CustomDialog fullDialog; // 标的满了之后弹出的对话框

	private Handler handler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new CustomProgressDialog(getActivity());
		investMoneyOptions = this.getResources().getStringArray(
				R.array.invest_money);
		// One Toast is reused so a new message replaces the current text instead of queuing
		// another toast.
		toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invest, null);

		handler = new Handler();
		httpUtils = HttpUtilsFactory.getInstance();
		items = new ArrayList<Map<String, Object>>();

		listView = (XListView) view.findViewById(R.id.xlistview_fragment_invest);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		adapter = new InvestAdapter(getActivity());
		listView.setAdapter(adapter);

		// 判断用户是否已登录
		isLoggedIn = UserManager.hasLogin(getActivity()) == 1;
		// 登录的提示框
		showLoginDialog();

		setOnClickListener();

		return view;
	}

	private final String BEGIN_INDEX_PARAM = "?beginIndex=";
	private final String END_INDEX_PARAM = "&endIndex=";
	/**
	 * Paging bounds: page n covers beginIndex n*10 to endIndex n*10+10.
	 */
	private int beginIndex = 0, endIndex = 10;
	private final int pageSize = 10;
	int pageIndex = 0;

	static final String BID = "bid";

	private void setOnClickListener() {
		// 监听器
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new InvestItemClickListener(this));
	}

	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The label gets the previous refresh time before now is recorded, so it shows when the
		// last refresh happened; on the first call it gets null.
		listView.setRefreshTime(refreshTime);
		refreshTime = DateUtils.now();
	}

	private boolean firstLoad = true;

	@Override
	public void onResume() {
		if (!isHidden()) {
			// The isShowing guard keeps a resume from starting a second first-page load while one
			// is already in progress.
			if (null != loadingDialog && !loadingDialog.isShowing()) {
				loadingDialog.show();
				loadFirstPage();
			}
		}
		super.onResume();
	}

	@Override
	public void onRefresh() {
		loadingDialog.show();

		// The handler is created in onCreateView, so this needs the view to exist; the work runs
		// after 1000 ms.
		handler.postDelayed(new InvestRefreshRunnable(this), 1000);
	}

	@Override
	public void onLoadMore() {
		loadingDialog.show();

		handler.postDelayed(new InvestLoadMoreRunnable(this), 1000);
	}

	/**
	 * 按页码加载数据
	 */
	final void loadPage() {
		// With pageIndex 2: beginIndex = 20 and endIndex = 30.
		beginIndex = 0 + pageIndex * pageSize;
		endIndex = pageSize + pageIndex * pageSize;
		String uri = "http://api.example/sca/v2/getScatList" + BEGIN_INDEX_PARAM + beginIndex
				+ END_INDEX_PARAM + endIndex;

		HttpRequestHelper.getInstance().get(uri, new InvestPageCallback(this));
	}

	/**
	 * 加载首页的数据
	 */
	final void loadFirstPage() {
		// The same range as loadPage with pageIndex 0, but with its own callback.
		HttpRequestHelper.getInstance().get(
				"http://api.example/sca/v2/getScatList?beginIndex=0&endIndex=10",
				new InvestFirstPageCallback(this));
	}

	/**
	 * 文字提示
	 * 
	 * @param text
	 *            要显示的内容
	 */
	final void showToast(String text) {
		toast.setText(text);
		toast.show();
	}

	/**
	 * 创建登录提示对话框
	 */
	private void showLoginDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("请先登录账户");
		builder.setPositiveButton("确定", new LoginDialogListener(this));
		// The login dialog is created here but not shown.
		loginDialog = builder.create();
	}

	/**
	 * 产品已满标时弹出的对话框
	 */
	final void showFullDialog() {
		// Each call builds a new dialog and replaces the field.
		fullDialog = new CustomDialog.Builder(getActivity()).setMessage("产品已满标")
				.setPositiveButton("确定", new FullDialogListener(this)).create();
		fullDialog.show();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dismissing on stop also resets the isShowing guard that onResume checks before loading.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
