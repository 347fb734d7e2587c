/*
 * Lets the signed-in user top up their balance: it shows the current balance, takes an amount,
 * asks the server to create an order, and hands the returned order fields to an external payment
 * activity. The mobile number stored under UF_MOB in the user_info preferences identifies the user
 * in both requests. onCreate loads the balance, onRecharge sends the order request and starts the
 * payment screen with REQUEST_RECHARGE, and onActivityResult reads the payment result code. On
 * success it moves on to the recharge records screen, while the remaining public View methods
 * handle navigation and hiding the keyboard.
 */
package com.tordefen.activity_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.utils.AmountTextWatcher;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.utils.HttpResponseHandler;
import com.tordefen.utils.HttpUtilsFactory;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

	/**
	 * 输入用于充值的金额
	 */
	@ViewInject(R.id.ev_recharge)
	private EditText rechargeAmountInput;

	/**
	 * 确认充值按钮
	 */
	@ViewInject(R.id.btn_recharge_sure)
	private Button rechargeSureButton;

	/**
	 * Shared xUtils client from HttpUtilsFactory, used only for the balance query; the order
	 * request goes through HttpRequestHelper instead.
	 */
	private HttpUtils httpClient;

	/**
	 * Request code that ties onActivityResult back to the payment activity started in onRecharge;
	 * results with any other code are skipped there.
	 */
	private static final int REQUEST_RECHARGE = 10000; // 充值
	/**
	 * Filled by loadUserAsset from preferences, with an empty string when no mobile number is
	 * stored.
	 */
	private String userMobile;// 登录的账号的手机号
	@ViewInject(R.id.money_sum)
	TextView moneySumText;
	/**
	 * Set from the trade amount of each order response in onRecharge.
	 */
	String rechargeNote;

	/**
	 * 启动时的界面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// Injection must follow setContentView so the @ViewInject fields find their views;
		// loadUserAsset's callback later writes to moneySumText.
		ViewUtils.inject(this);
		httpClient = HttpUtilsFactory.getHttpUtils();
		// 获得用户资产
		loadUserAsset();
		// The watcher is given a callback that does nothing, so only AmountTextWatcher's own
		// handling of the typed text applies.
		rechargeAmountInput
				.addTextChangedListener(new AmountTextWatcher(rechargeAmountInput,
						new AmountTextWatcher.OnAmountChangedListener() {

							@Override
							public void onAmountChanged(
									BigDecimal bigDecimal,
									double value) {

							}
						}));
	}

	/**
	 * 获得用户资产
	 */
	private void loadUserAsset() {
		userMobile = getSharedPreferences("user_info", MODE_PRIVATE).getString(
				"UF_MOB", "");
		// The mobile number is appended as is; with no stored number the uf_mob parameter is
		// empty.
		String url = "http://api.example/userAsset/v2/UserAssertQuery?uf_mob=" + userMobile;
		httpClient.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(RechargeActivity.this, " 网络断开 ", Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String status = object.optString("status");
					// Only status "1" updates the balance; any other status, or a body that fails
					// to parse, leaves the text as laid out.
					if (status.equals("1")) {
						// Shows the sum of the two balance fields, e.g. UF_BALANCE 100.5 and
						// UF_BAL_TEND 20 display as ￥120.5; a missing field makes optDouble return
						// NaN, so the sum shows NaN.
						moneySumText.setText("￥"
								+ (object.optDouble("UF_BALANCE") +
										object.optDouble("UF_BAL_TEND"))
										+ "");
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 充值
	 */
	public void onRecharge(View view) {
		// Only emptiness is checked here; the trimmed text goes into the URL exactly as typed.
		String recharge = rechargeAmountInput.getText().toString().trim();
		if ("".equals(recharge)) {
			Toast.makeText(this, "请输入充值金额", 150).show();
		} else {
			// This lookup defaults to null, so with no stored number the text "null" is sent as
			// uf_mob; uf_from is fixed at 5.
			String url = "http://api.example/sam/v2/userAssetAddAccMob?uf_mob="
					+ getSharedPreferences("user_info", MODE_PRIVATE)
							.getString("UF_MOB", null) + "&ent_amt=" + recharge
					+ "&uf_from=5";
			// The dialog is dismissed in both callbacks, so it stays up until the request ends
			// either way.
			showProgressDialog();
			HttpRequestHelper.getInstance().request(url, new HttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, byte[] data) {
					dismissProgressDialog();
					try {
						String jsonString = new String(data, "utf-8");
						JSONObject jsonObject = new JSONObject(jsonString);
						// The order fields arrive as a JSON string under data, so they are read
						// with optString and parsed a second time; a missing data key yields an
						// empty string and a JSONException, caught below, and no payment screen
						// opens.
						String json = jsonObject.optString("data");
						JSONObject jsonObject1 = new JSONObject(json);
						String mer_Cust_Id = jsonObject1.optString("mer_Cust_Id");// 商户客户号
						String uid = jsonObject1.optString("uid");// 商家平台用户ID
						String order_Id = jsonObject1.optString("order_Id");// 商家平台订单号
						String mer_Date = jsonObject1.optString("mer_Date");// 商家平台订单日期
						String trade_Amt = jsonObject1.optString("trade_Amt");// 交易金额
						// trade_Amt is read twice: as text for the intent and as a number for
						// rechargeNote.
						double trade = jsonObject1.optDouble("trade_Amt");// 交易金额
						rechargeNote = "用户取现：" + trade + "元";// 充值备注
						String ret_URL = jsonObject1.optString("ret_URL");// 充值结果返回地址
						String back_URL = jsonObject1.optString("back_URL");// 后台充值结果返回地址
						String ord_Valid_Time = jsonObject1
								.optString("ord_Valid_Time");// 订单有效时间
						String trade_Note = jsonObject1.optString("trade_Note");// 交易备注
						String trade_Name = jsonObject1.optString("trade_Name");// 交易名称
						String trade_Type = jsonObject1.optString("trade_Type");// 交易类型
						String is_Div = jsonObject1.optString("is_Div");// 是否分账交易
						String success_Chd_Cust = jsonObject1
								.optString("success_Chd_Cust");// 交易成功商家子账户号
						String failed_Chd_Cust = jsonObject1
								.optString("failed_Chd_Cust");// 交易失败商家子账户号
						String gate_Id = jsonObject1.optString("gate_Id");// 银行网关号，快速或网银为必填其他为空
						String return_Param = jsonObject1
								.optString("return_Param");// 商户私有域,交易完成后按原样通知商家
						String validate_Flag = jsonObject1
								.optString("validate_Flag");// 是否需要短信验证码(N不需要Y需要)
						String validate_Id = jsonObject1
								.optString("validate_Id");// 验证码ID，需要验证码为必填
						String validate_Code = jsonObject1
								.optString("validate_Code");// 验证码需要验证码为必填
						// Each order field is forwarded under the same key it had in the response;
						// absent fields are sent as empty strings because optString defaults to
						// "".
						Intent intent = new Intent(
								"com.unionpay.upmp.service.DefaultPayActivity");
						intent.putExtra("mer_Cust_Id", mer_Cust_Id);
						intent.putExtra("uid", uid);// 商家平台用户ID
						intent.putExtra("order_Id", order_Id);
						intent.putExtra("mer_Date", mer_Date);
						intent.putExtra("trade_Amt", trade_Amt);
						intent.putExtra("ret_URL", ret_URL); // 充值结果返回地址
						intent.putExtra("back_URL", back_URL); // 后台充值结果返回地址
						intent.putExtra("ord_Valid_Time", ord_Valid_Time);
						intent.putExtra("trade_Note", trade_Note);
						intent.putExtra("trade_Name", trade_Name);
						intent.putExtra("trade_Type", trade_Type);
						intent.putExtra("is_Div", is_Div);
						intent.putExtra("success_Chd_Cust", success_Chd_Cust);
						intent.putExtra("failed_Chd_Cust", failed_Chd_Cust);
						intent.putExtra("gate_Id", gate_Id);
						intent.putExtra("return_Param", return_Param);
						intent.putExtra("validate_Flag", validate_Flag);
						intent.putExtra("validate_Id", validate_Id);
						intent.putExtra("validate_Code", validate_Code);
						// Started for a result so the payment outcome comes back to
						// onActivityResult under REQUEST_RECHARGE.
						startActivityForResult(intent, REQUEST_RECHARGE);

					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, byte[] data,
						Throwable error) {
					dismissProgressDialog();
					onHttpFailed(error);
				}
			});

		}
	}

	/**
	 * 支付结果的响应
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results for other request codes are neither handled nor passed to super.
		if (requestCode == REQUEST_RECHARGE) {
			// 直接返回时没有结果数据，当作取消支付
			String payResult = data == null ? "1001" : data.getStringExtra("umpResultCode");
			// "0000" counts as success and "1001" as cancel, also used when no data came back; any
			// other code, including a missing umpResultCode extra, shows the parameter-error
			// toast.
			if ("0000".equals(payResult)) {
				Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(RechargeActivity.this,
						RechargeRecordActivity.class));
				// Finishing takes this screen off the back stack once the payment has succeeded.
				finish();

			} else if ("1001".equals(payResult)) {
				Toast.makeText(RechargeActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(RechargeActivity.this, "传入参数错误", Toast.LENGTH_SHORT).show();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 点击屏幕其他区域收起键盘
	 */
	public void onScreen(View v) {
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the clicked view's window token, which works because that view belongs to this
		// activity's window.
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 进入充值记录页面
	 */
	public void onReCord(View v) {
		this.startActivity(new Intent(this, RechargeRecordActivity.class));
	}

	/**
	 * 进入充值文档页面
	 */
	public void onRechargeDocument(View v) {
		Intent mIntent = new Intent(RechargeActivity.this,
				RechargeDocumentActivity.class);
		startActivity(mIntent);

	}

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}

}
