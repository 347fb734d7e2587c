/*
 * Lists money-management products in an XListView where pull-down refresh is on and pull-up load
 * is off. The list is requested in onResume while the fragment is not hidden, and again on
 * pull-down after a one-second delay posted through handler. The response goes to
 * ProductListCallback, and populateProducts converts each row map into a ProductDetails in the
 * products array. finishRefresh stops the list's indicators and updates the refresh time. A login
 * prompt dialog and a shared toast are prepared here for the listener classes to use.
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
import com.tordefen.adapter.ManageMoneyAdapter;
import com.tordefen.bean.ProductDetails;
import com.tordefen.utils.DateUtils;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.widget.CustomDialog;
import com.tordefen.widget.LoadingDialog;
import com.tordefen.widget.XListView;
import com.tordefen.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ManageMoneyFragment extends Fragment implements
		IXListViewListener {

	/**
	 * Bundle key under which a ProductDetails travels to ProductDetailActivity,
	 * OrderDetailActivity and OrderSureActivity; all three read it with this constant.
	 */
	static final String productDetailsKey = "product_details_key";
    private final String tag = "ManageMoneyagment";
    
	ProductDetails[] products;
	List<Map<String, Object>> productMaps;
	
	/**
	 * Read once in onCreateView from the user_info preference "isLoginSucess", so a login made
	 * later is not seen until the view is created again.
	 */
	boolean isLoggedIn;

	ManageMoneyAdapter adapter;
	CustomDialog loginDialog;

	private Handler handler;

	// 上次刷新列表时间
	private String lastRefreshTime;

	XListView listView;
	LoadingDialog loadingDialog;

	String[] proDetailLabels;

	private Toast toast;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadingDialog = new LoadingDialog(getActivity(), 0);
		productMaps = new ArrayList<Map<String, Object>>();
		
		proDetailLabels = getActivity().getResources().getStringArray(
				R.array.pro_details);
		

		// One toast is reused by showToast, so a new message replaces the current text instead of
		// queueing another toast.
		toast = Toast.makeText(getActivity(), "", 100);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params on the layout's root are not applied.
		View v = inflater.inflate(R.layout.fragment_manage_money, null);

		// 找到ListView对象
		listView = (XListView) v.findViewById(R.id.xlistview_left_fragment);

		// 设置 上拉刷新关闭
		listView.setPullLoadEnable(false);

		// 设置下拉刷新开启
		listView.setPullRefreshEnable(true);

		adapter = new ManageMoneyAdapter(getActivity());
		listView.setAdapter(adapter);

		/** 设置登录信息 */
		isLoggedIn = getActivity().getSharedPreferences("user_info",
				Activity.MODE_PRIVATE).getBoolean("isLoginSucess", false);

		// login prompt dialog
		initLoginDialog();

		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new ManageItemClickListener(this));

		handler = new Handler();
		
		return v;
	}

	@Override
	public void onResume() {
		// Skips the request while hidden; the loading dialog is dismissed in onStop if it is still
		// up.
		if (!isHidden()) {
			loadingDialog.show();
			loadProducts();
		}
		super.onResume();
	}
	
	/**
	 * 获取服务器产品数据
	 */
	final void loadProducts()
	{
		String url = "http://api.service.example/sam/v2/loadAll";
		
		HttpRequestHelper.getInstance().get(url,
				new ProductListCallback(this));
	}
	

	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();

		// 刷新时间
		listView.setRefreshTime(lastRefreshTime);

		lastRefreshTime = DateUtils.getCurrentTime();
	}

	// 下拉刷新列表数据
	@Override
	public void onRefresh() {
		
		loadingDialog.show();
		
		// The loading dialog appears at once, and RefreshDelayTask runs on the main thread 1000 ms
		// later.
		handler.postDelayed(new RefreshDelayTask(this),
				1000);
	}

	// 上拉显示更多数据
	@Override
	public void onLoadMore() {
	}

	private void initLoginDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(
				getActivity());
		builder.setMessage("请先登录账户");
		builder.setPositiveButton("确定",
				new LoginPromptListener(this));
		loginDialog = builder.create();
	}

	// 设置产品列表
	void populateProducts(List<Map<String, Object>> maps) {
		// Each row must contain every key read below; a missing key makes get return null and
		// toString throw NullPointerException.
		products = new ProductDetails[maps.size()];

		for (int i = 0; i < maps.size(); i++) {
			ProductDetails product = new ProductDetails();
			product.setPro_code(maps.get(i).get("PRO_CODE").toString());
			product.setPro_days(maps.get(i).get("PRO_DAYS").toString());

			// 产品利率
			product.setPro_interest_rate(maps.get(i)
					.get("PRO_INTEREST_RATE").toString()
					+ "%");
			product.setPro_buy_s(maps.get(i).get("PRO_BUY_S").toString());
			product.setPro_buy_m(maps.get(i).get("PRO_BUY_M").toString());
			product.setPro_buy_count(maps.get(i).get("PRO_BUY_COUNT")
					.toString());
			product.setPro_buy_amt(maps.get(i).get("PRO_BUY_AMT")
					.toString());
			product.setPro_ea_t(maps.get(i).get("PRO_EA_T").toString());

			// 产品平均使用资金
			product.setPro_amt_avg(maps.get(i).get("PRO_AMT_AVG")
					.toString()
					+ "元");

			// 产品保险
			product.setPro_amt_ins(maps.get(i).get("PRO_AMT_INS")
					.toString());

			// 提前退出费用
			product.setPro_amt_quit((Double.parseDouble(maps.get(i)
					.get("PRO_AMT_QUIT").toString()) * 100) +"");
			product.setPro_type_quit(maps.get(i).get("PRO_TYPE_QUIT")
					.toString());
			product.setPro_nepr(maps.get(i).get("PRO_NEPR").toString());

			// 总金额
			product.setPro_total_money(maps.get(i).get("PRO_TOTAL_MONEY")
					.toString());

			// 剩余总金额
			product.setPro_residual(maps.get(i).get("PRO_RESIDUAL")
					.toString());
			product.setPro_type(maps.get(i).get("PRO_TYPE").toString());
			product.setPro_msg(maps.get(i).get("PRO_MSG").toString());

			products[i] = product;
		}
	}
	
	void showToast(String msg)
	{
		toast.setText(msg);
		toast.show();
	}
	

	@Override
	public void onStop() {
		super.onStop();
		// 移除加载对话框
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

}
