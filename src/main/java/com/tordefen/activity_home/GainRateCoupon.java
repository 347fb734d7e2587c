/*
 * Lists rate-increase coupons in one of three modes, chosen from Intent extras. With "flag" true
 * (the default), it loads coupons available for a purchase amount and product code. Otherwise "i"
 * chooses 0 for the user's existing securities or 1 for securities usable for a given period. Each
 * loader shows loadingDialog and sends a GET, whose callback receives this activity. The item
 * listener and the callbacks share coupons and selectedIndex: showCouponDialog and saveSecurities
 * both read coupons.get(selectedIndex), so the list must be filled and an index chosen before
 * either is called.
 */
package com.tordefen.activity_home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.adapter.CouponAdapter;
import com.tordefen.bean.CouponBean;
import com.tordefen.utils.HttpHelper;
import com.tordefen.widget.LoadingDialog;

import java.util.List;

/**
 * 获取加息券和已有加息券
 */
public class GainRateCoupon extends Activity {
	Button okButton;
	ListView listView;
	AlertDialog couponDialog;
	List<CouponBean> coupons;
	CouponAdapter couponAdapter;
	TextView hintText;
	private SharedPreferences prefs;
	private String period;
	private String uid;
	/**
	 * Both listeners get this activity at field initialisation, so they can reach its fields and
	 * methods.
	 */
	private View.OnClickListener clickListener = new GainRateClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new CouponItemClickListener(
			this);
	private String buyAmount;
	private String proCode;
	/**
	 * -1 means no coupon is selected; calling List.get with -1 throws, so it must be set first.
	 */
	int selectedIndex = -1;
	LoadingDialog loadingDialog;
	int type;

	private TextView titleText;
	private ImageView backImage;
	LinearLayout layout;

	boolean isFromBuy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gain_rate_coupon);

		loadingDialog = new LoadingDialog(this, 0);

		// A missing "flag" extra counts as true, which selects the purchase mode.
		isFromBuy = getIntent().getBooleanExtra("flag", true);
		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// bindViews must come before the mode branches, which change views' visibility and text.
		bindViews();
		bindListeners();
		if (isFromBuy) {
			buyAmount = getIntent().getStringExtra("buy_amt");
			proCode = getIntent().getStringExtra("pro_code");

			backImage.setVisibility(View.GONE);
			titleText.setText("获取加息券");
			layout.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);

			// 加载获取加息券列表数据
			loadRateCoupons();
		} else {
			// Any "i" value other than 0 or 1 sends no request and leaves the list empty.
			type = getIntent().getIntExtra("i", 0);
			if (type == 0) {
				titleText.setText("加息券详情");
				backImage.setVisibility(View.VISIBLE);
				listView.setDivider(null);
				layout.setVisibility(View.GONE);
				okButton.setVisibility(View.GONE);

				// 加载已有加息券的数据
				loadUserSecurities();
			}

			if (type == 1) {
				period = getIntent().getStringExtra("qishu");
				uid = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("UF_MOB",
						"");
				backImage.setVisibility(View.VISIBLE);
				listView.setDivider(null);
				titleText.setText("可用加息券");
				layout.setVisibility(View.GONE);
				okButton.setVisibility(View.GONE);

				// 加载可用加息券列表的数据
				loadAbleSecurities();
			}
		}
	}

	private void bindListeners() {
		okButton.setOnClickListener(clickListener);
		backImage.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void bindViews() {
		layout = (LinearLayout) findViewById(R.id.ll);
		titleText = (TextView) findViewById(R.id.textView1);
		backImage = (ImageView) findViewById(R.id.login_back);
		hintText = (TextView) findViewById(R.id.tv);
		listView = (ListView) findViewById(R.id.rate_lv);
		okButton = (Button) findViewById(R.id.ok);
	}

	/**
	 * 获取当前用户已经有可用加息券
	 */
	private void loadUserSecurities() {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("uid", prefs.getString("UF_MOB", ""));
		HttpHelper.getClient().get("http://api.example/sam/v2/usersecurities", params,
				new SecuritiesCallback(this));
	}

	/**
	 * 获取加息券详情
	 */
	private void loadRateCoupons() {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		// buyAmount and proCode are assigned only in the purchase mode, which is the only mode
		// that calls this.
		params.put("amount", buyAmount);
		params.put("pro_code", proCode);
		HttpHelper.getClient().get("http://api.example/sam/v2/ratecoupon", params,
				new RateCouponCallback(this));
	}

	/**
	 * 可用加息券详情
	 */
	private void loadAbleSecurities() {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("period", period);
		HttpHelper.getClient().get("http://api.example/sam/v2/ablesecurities", params,
				new AbleSecuritiesCallback(this));
	}

	/**
	 * 保存加息券
	 */
	final void saveSecurities() {
		// Sends the selected coupon's id with the user's mobile number and proCode; proCode is
		// assigned only in the purchase mode.
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("uf_mob", getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(
				"UF_MOB", ""));
		params.put("pro_code", proCode);
		params.put("id", coupons.get(selectedIndex).getId());
		HttpHelper.getClient().get("http://api.example/sam/v2/savesecurities", params,
				new SaveSecuritiesCallback(this));
	}

	/**
	 * 显示所选加息券信息的对话框
	 */
	public void showCouponDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// This local layout hides the layout field inside this method.
		View layout = View.inflate(this, R.layout.dialog_jiaxiquan, null);
		Button ok = (Button) layout.findViewById(R.id.btn);
		ok.setOnClickListener(new CouponDialogOkListener(this));

		TextView labelText = (TextView) layout.findViewById(R.id.lilv_tv);
		labelText.setText(coupons.get(selectedIndex).getRateLabel());

		TextView rateText = (TextView) layout.findViewById(R.id.fanwei_tv);
		// The rate is a fraction scaled for display: "0.25" shows as 25.0%.
		float rateValue = Float.valueOf(coupons.get(selectedIndex).getRate()) * 100;
		rateText.setText(rateValue + "%");

		TextView dateText = (TextView) layout.findViewById(R.id.youxiaoqi_tv);
		dateText.setText(coupons.get(selectedIndex).getValidMonths() + "个月");

		Button cancel = (Button) layout.findViewById(R.id.btn1);
		cancel.setOnClickListener(new CouponDialogCancelListener(this));

		builder.setView(layout);
		couponDialog = builder.create();
		// Not cancelable, so the back key and outside taps don't close it; only the two buttons'
		// listeners act on it.
		couponDialog.setCancelable(false);
		couponDialog.show();
	}
}
