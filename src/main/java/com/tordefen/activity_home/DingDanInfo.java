/*
 * Shows a purchase summary (name, amount, rate, period and method) built from Intent extras, with
 * an OK button and a tappable rate-coupon row. Both controls share one DingDanClickListener. When
 * the coupon picker returns, onActivityResult stores the chosen securities_id and shows the
 * coupon's added rate. showDialog builds a one-button CustomDialog whose confirm action goes to
 * DingDanDialogListener.
 */
package com.tordefen.activity_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.widget.CustomDialog;

public class DingDanInfo extends BaseActivity {
	private TextView nameText, amountText, rateText, periodText, methodText,
			couponText;
	private Button okButton;
	private RelativeLayout rateLayout;
	String bidId;
	String inputAmount;
	String userMobile;
	private CustomDialog dialog;
	private View.OnClickListener clickListener = new DingDanClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ding_dan_info);

		// The user's mobile number from the "user_info" preferences; an empty string when it was
		// never saved.
		userMobile = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("UF_MOB",
				"");
		bidId = getIntent().getStringExtra("bid");
		// The key "input_ammout" must match the sender's key exactly, spelling included, or the
		// value is null.
		inputAmount = getIntent().getStringExtra("input_ammout");

		bindViews();
		bindClicks();
	}

	private void bindClicks() {
		rateLayout.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
	}

	/**
	 * Stays empty until a coupon result arrives, so its value tells whether a coupon was chosen.
	 */
	String securitiesId = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode; only CouponItemClickListener.RESULT_COUPON is
		// acted on, and every other result is ignored.
		switch (resultCode) {
		case CouponItemClickListener.RESULT_COUPON:
			// Assumes data and its extras exist; the coupon is applied only when the "lilv" extra
			// is present.
			if (null != data.getExtras().getString("lilv")) {
				Bundle extras = data.getExtras();
				securitiesId = extras.getString("securities_id");
				// The coupon rate is a fraction: "0.25" becomes 25.0, shown as 加息25.0%.
				float lilv = Float.valueOf(extras.getString("lilv")) * 100;
				couponText.setText("加息" + lilv + "%");
			}
			break;
		default:
			break;
		}
	}

	private void bindViews() {
		rateLayout = (RelativeLayout) findViewById(R.id.jia_xi_rl);
		nameText = (TextView) findViewById(R.id.biao_tv);
		amountText = (TextView) findViewById(R.id.jine_tv);
		rateText = (TextView) findViewById(R.id.lilv_tv);
		periodText = (TextView) findViewById(R.id.qixian_tv);
		methodText = (TextView) findViewById(R.id.fangshi_tv);
		couponText = (TextView) findViewById(R.id.jiaxiquan_tv);

		nameText.setText(getIntent().getStringExtra("name"));
		amountText.setText(getIntent().getStringExtra("input_ammout") + "元");
		// The base rate extra is shown as is with a % sign, with no scaling, unlike the coupon
		// rate.
		rateText.setText(getIntent().getStringExtra("lilv") + "%");
		periodText.setText(getIntent().getStringExtra("qixian") + "期");
		methodText.setText(getIntent().getStringExtra("fangshi"));
		okButton = (Button) findViewById(R.id.ok);
	}

	final void showDialog(String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DingDanDialogListener(this));
		// Each call builds and keeps a new dialog in the field, replacing the previous one.
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}
}
