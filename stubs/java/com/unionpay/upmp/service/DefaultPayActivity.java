// Stand-in for the UnionPay payment app that B's recharge starts by the action "com.unionpay.upmp.service.DefaultPayActivity": with no payment service here it never pays; it returns umpResultCode "1001" (cancelled) at once.
package com.unionpay.upmp.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class DefaultPayActivity extends Activity {

	public static final String ACTION = "com.unionpay.upmp.service.DefaultPayActivity";
	// 支付取消
	public static final String RESULT_CANCEL = "1001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("DefaultPayActivity", "pay (stand-in, no payment service): order "
				+ getIntent().getStringExtra("order_Id") + ", amount " + getIntent().getStringExtra("trade_Amt"));
		Intent data = new Intent();
		data.putExtra("umpResultCode", RESULT_CANCEL);
		setResult(RESULT_CANCELED, data);
		finish();
	}
}
