/*
 * Shows one holding in a fifteen-day plan from values passed in the launching Intent, and lets the
 * user continue investing or quit the plan. onCreate copies the extras into fields, initViews
 * fills the text views, and bindClicks attaches one listener to both buttons. The quit status
 * extra decides what happens: only "4" allows either action, and quitting sends a request that
 * closes the screen on success.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FifteenDayActivity extends BaseActivity {
	/**标题*/
	private TextView title_view;
	/**第一个按钮，继续投资*/
	private Button firstButton;
	/**第二个按钮，退出计划*/
	private Button quit_Button;
	/**累计赚取*/
	private TextView su_earning;
	/**投资金额*/
	private TextView su_principal;
	/**拥有债券*/
	private TextView su_taken;
	/**加入时间*/
	private TextView su_joinTime;
	Intent intent;
	String buyId;
	/**
	 * Taken from the tuichuzhuangtai extra; initViews and the listener call equals on it, so the
	 * extra must be present.
	 */
	String quitStatus;
	private String title;
	private String leijizhuanqu;
	private String touzijine;
	private String zhaiquanshu;
	private String jiarushijian;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fifteen_day);
		
		Bundle bundle = getIntent().getExtras();
		buyId = bundle.getString("buy_id");
		title = bundle.getString("title");
		leijizhuanqu = bundle.getString("leijizhuanqu");
		touzijine = bundle.getString("touzijine");
		zhaiquanshu = bundle.getString("zhaiquanshu");
		jiarushijian = bundle.getString("jiarushijian");
		quitStatus = bundle.getString("tuichuzhuangtai");
		initViews();
		bindClicks();
		
	}
	
	private void bindClicks(){
		// setOnClickListener makes a view clickable again, and this runs after initViews may have
		// disabled the quit button. The status checks inside the listener are therefore what block
		// both actions.
		firstButton.setOnClickListener(clickListener);
		quit_Button.setOnClickListener(clickListener);
	}
	private void initViews(){
		title_view=(TextView) findViewById(R.id.textView1);
		firstButton=(Button) findViewById(R.id.button1);
		quit_Button=(Button) findViewById(R.id.button2);
		su_earning=(TextView) findViewById(R.id.textView3);
		su_principal=(TextView) findViewById(R.id.textView5);
		su_taken=(TextView) findViewById(R.id.textView52);
		su_joinTime=(TextView) findViewById(R.id.textView53);
		
		title_view.setText(title);
		
		// An empty or absent amount shows a zero placeholder instead of a blank: "0元" for the
		// money values and "0" for the bond count.
		if (leijizhuanqu != null && !leijizhuanqu.equals("")) {
			su_earning.setText(leijizhuanqu);
		} else {
			su_earning.setText("0元");
		}
		if (touzijine != null && !touzijine.equals("")) {
			su_principal.setText(touzijine);
		} else {
			su_principal.setText("0元");
		}
		if (zhaiquanshu != null && !zhaiquanshu.equals("")) {
			su_taken.setText(zhaiquanshu);
		} else {
			su_taken.setText("0");
		}
		su_joinTime.setText(jiarushijian);
		
		// Any status other than "4" greys out the quit button; with status "5", for example,
		// tapping either button shows only the already-redeemed notice.
		if (!quitStatus.equals("4")) {
			quit_Button.setBackgroundResource(R.drawable.zhai_quan_info_btn_hui);
			quit_Button.setClickable(false);
			quit_Button.setFocusable(false);
		}
	}
	
	// 继续加入
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:
				// Continuing passes buy_id and the title on to the investment screen.
				if (quitStatus.equals("4")) {
					Intent intent = new Intent(FifteenDayActivity.this, FifteenInvestActivity.class);
					intent.putExtra("buy_id", buyId);
					intent.putExtra("title", title);
					startActivity(intent);
				} else {
					Toast.makeText(FifteenDayActivity.this, "你已赎回此债权！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.button2:
				if (quitStatus.equals("4")) {
					quitProduct();
				} else {
					Toast.makeText(FifteenDayActivity.this, "你已赎回此债权！",
							Toast.LENGTH_LONG).show();
	
				}
	
				break;
			}
	
		}
	};
	public void back(View v){
		finish();
	}
	/**
	 * Sends buy_id and the stored mobile number as query parameters, with an empty string when
	 * UF_MOB is absent.
	 */
	public void quitProduct() {
		RequestParams params = new RequestParams();
		params.put("buy_id", buyId);
		params.put("uf_mob", getSharedPreferences("user_info", MODE_PRIVATE)
				.getString("UF_MOB", ""));
		HttpHelper
				.getClient()
				.get("http://gateway.example/userAsset/v2/UserBuyProQuit",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								// 反馈结果
								try {
									JSONObject obj = new JSONObject(content);
									// 是否成功退出投资
									String code = obj.getString("code");
									// getString turns a numeric code into text, so 200 and "200"
									// both count as success and close this screen; any other code
									// keeps it open with a retry notice.
									if (code.equals("200")) {
										Toast.makeText(FifteenDayActivity.this,
												"退出成功", Toast.LENGTH_SHORT).show();
										finish();
									} else {
										Toast.makeText(FifteenDayActivity.this,
												"退出失败,请重试",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
	
									e.printStackTrace();
								}
							}
						});
	}

}
