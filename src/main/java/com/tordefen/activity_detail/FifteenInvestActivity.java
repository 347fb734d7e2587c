/*
 * Screen for adding money to an existing purchase. onCreate reads buy_id and title from the
 * launching intent and wires an amount watcher that enables the confirm button only for a positive
 * amount. onSure sends buy_id, the amount and the stored mobile, finishes on code "200" and
 * otherwise shows the server message.
 */
package com.tordefen.activity_detail;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.utils.AmountTextWatcher;
import com.tordefen.utils.HttpHelper;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继续投资：在已购买的计划中追加投资
 */
public class FifteenInvestActivity extends BaseActivity {
	private EditText amountInput;
	private String buyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fifteen_invest);
		// The buy_id extra is kept for the request; if the intent lacks it, the field is null.
		buyId = getIntent().getStringExtra("buy_id");
		((TextView) findViewById(R.id.fifteen_invest_title)).setText(getIntent().getStringExtra("title"));
		amountInput = (EditText) findViewById(R.id.fifteen_invest_amount);
		amountInput.addTextChangedListener(new AmountTextWatcher(amountInput,
				new AmountTextWatcher.OnAmountChangedListener() {

					@Override
					public void onAmountChanged(BigDecimal amount, double value) {
						findViewById(R.id.fifteen_invest_sure).setEnabled(amount.signum() > 0);
					}
				}));
	}

	/**
	 * 确认投资
	 */
	public void onSure(View view) {
		String amount = amountInput.getText().toString().trim();
		// Only an empty trimmed field is rejected here; the trimmed text is sent unchanged as
		// buy_amt.
		if ("".equals(amount)) {
			Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("buy_id", buyId);
		params.put("buy_amt", amount);
		// The mobile comes from the user_info preferences, and an empty string is sent if UF_MOB
		// was never saved.
		params.put("uf_mob", getSharedPreferences("user_info", MODE_PRIVATE)
				.getString("UF_MOB", ""));
		showProgressDialog();
		HttpHelper.getClient().get("http://gateway.example/userAsset/v2/UserBuyProAdd",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						dismissProgressDialog();
						try {
							JSONObject obj = new JSONObject(content);
							// getString throws when code is absent, which lands in the catch and
							// shows nothing. Any code other than "200" shows msg, or the default
							// text when msg is missing.
							if ("200".equals(obj.getString("code"))) {
								Toast.makeText(FifteenInvestActivity.this, "投资成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(FifteenInvestActivity.this,
										obj.optString("msg", "投资失败,请重试"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onHttpFailed(error);
					}
				});
	}

	public void back(View v) {
		finish();
	}
}
