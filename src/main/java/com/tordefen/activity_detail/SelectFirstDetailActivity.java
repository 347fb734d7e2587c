/*
 * Shows the user's earnings summary: the latest earning, a sum of the most recent ones, and a line
 * chart of up to seven records. loadEarnings fetches earning records for the stored mobile number
 * and turns each details entry into an EarningRecord in the earnings list. It then fills the two
 * texts and calls drawChart, which reads the same list. The click handlers open the earning detail
 * or buy list screens.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.bean.EarningRecord;
import com.tordefen.utils.HttpHelper;
import com.tordefen.widget.LineView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectFirstDetailActivity extends BaseActivity {

	List<EarningRecord> earnings;
	TextView yesterdayEarningText;// 显示昨日收益
	TextView sumEarningText;// 显示总收益
	private Button detailButton;//查看详情按钮
	private ImageView chartImage;

	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectfirst_detail);
		// The request is asynchronous and its callback is delivered on the main thread after
		// onCreate returns, so bindViews has already set the text fields the callback writes to.
		loadEarnings();
		bindViews();
	}

	private void bindViews() {
		yesterdayEarningText = (TextView) findViewById(R.id.textView2);
		sumEarningText = (TextView) findViewById(R.id.textView21);
		detailButton=(Button) findViewById(R.id.button1);
		chartImage=(ImageView) findViewById(R.id.imageView3);
		detailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent=new Intent(SelectFirstDetailActivity.this,EarningDeatailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获得用户收益
	 */
	private void loadEarnings() {
		RequestParams params = new RequestParams();
		String userPhone = getSharedPreferences("user_info", MODE_PRIVATE)
				.getString("UF_MOB", "");
		params.put("uf_mob", userPhone);
		HttpHelper.getClient().get("http://api.example/userAsset/v2/UserEaQuery", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(SelectFirstDetailActivity.this, "连接异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				earnings = new ArrayList<EarningRecord>();

				try {
					JSONObject jsonObject = new JSONObject(content);
					String status = jsonObject.optString("status");
					// Status "0" and a pagecount of 0 both end the update, leaving the texts and
					// chart as laid out.
					if (status.equals("0"))
						return;
					JSONObject dataObject = jsonObject.optJSONObject("data");
					// The records sit two levels down, under data.data.
					JSONObject realObject = dataObject.optJSONObject("data");
					int pageCount = realObject.optInt("pagecount");
					if (pageCount == 0)
						return;
					JSONArray detailsArray = realObject.optJSONArray("details");
					int size = detailsArray.length();
					EarningRecord earning = null;
					JSONObject json_object;

					for (int i = 0; i < size; i++) {
						json_object = detailsArray.getJSONObject(i);
						earning = new EarningRecord();
						// The date key includes the literal suffix :string-input.
						earning.setDate(json_object.optString("uf_date:string-input"));
						earning.setMoney(json_object.optString("uf_money"));
						earning.setFrom(json_object.optString("uf_from"));
						earning.setEaId(json_object.optString("uf_ea_id"));
						earning.setProductStatus(json_object.optString("product_status"));
						earning.setBuyId(json_object.optString("buy_id"));
						earning.setProductId(json_object.optString("product_id"));
						earning.setOriginAmt(json_object.optString("origin_amt"));
						earning.setTrackAmt(json_object.optString("track_amt"));
						earning.setRealEaAmt(json_object.optString("real_ea_amt"));
						earning.setCapitalAmt(json_object.optString("capital_amt"));
						earning.setOriginEaAmt(json_object.optString("origin_ea_amt"));
						earning.setSubName(json_object.optString("sub_name"));
						earnings.add(earning);
					}
					// The first record's money is shown as yesterday's earning, followed by a
					// slash.
					String yesterDay = earnings.get(0).getMoney();
					yesterdayEarningText.setText(yesterDay + "/");
					// Sums at most the first five records: for monies 1.5, 2 and x the total is
					// 3.5, because x fails to parse and is skipped.
					int length = earnings.size() < 5 ? earnings.size() : 5;
					String earningSum = 0 + "";
					for (int i = 0; i < length; i++) {
						// 收益不是数字时不计入，与折线图一致
						try {
							earningSum = (Double.parseDouble(earningSum) + Double.parseDouble(earnings.get(i)
									.getMoney())) + "";
						} catch (NumberFormatException e) {
						}
					}
					sumEarningText.setText(earningSum);
					drawChart();
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		});

	}
	
	public void onEarning(View view){
		intent =new Intent();
		switch (view.getId()) {
		
		case R.id.erning_yestorday:
			intent.setClass(SelectFirstDetailActivity.this, EarningDeatailActivity.class);
			break;
			
		case R.id.ernings_sum:
			intent.setClass(SelectFirstDetailActivity.this, BuyListActivity.class);
			intent.putExtra("boolean", true);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
	
	public void back(View v) {
		finish();
	}

	/**
	 * 绘制收益的折线图
	 */
	final void drawChart() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// An eighth of the screen height is cast to int and then doubled, so the chart takes about
		// a quarter: on a 1920-pixel-high screen, 240 becomes 480 pixels.
		float chartHeight = dm.heightPixels * 0.125f;

		LineView lineView = new LineView(this);
		lineView.setLayoutParams(new RelativeLayout.LayoutParams(dm.widthPixels, (int) chartHeight * 2));

		// Each call adds another LineView to rl_3.
		ViewGroup relativeLayout = (ViewGroup) findViewById(R.id.rl_3);
		ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();

		layoutParams.height = (int) chartHeight * 2;
		relativeLayout.addView(lineView);
		String[] xAxises = new String[7];
		String[] yAxises = new String[7];
		for (int i = 0; i < yAxises.length; i++) {
			try {

				// Reads the list from its end, so slot 0 holds the last record. With 3 records,
				// slots 0 to 2 hold records 2, 1 and 0, and slots 3 to 6 hit a negative index and
				// fall to the defaults below.
				xAxises[i] = earnings.get(earnings.size() - i - 1).getDate();
				// 收益不是数字时进入catch，使用默认值
				Double.valueOf(earnings.get(0).getMoney());
				// Because the check uses the first and last records, a non-numeric value there
				// sends every slot to the defaults, not just one.
				Double.valueOf(earnings.get(earnings.size() - 1).getMoney());
				yAxises[i] = earnings.get(earnings.size() - i - 1).getMoney();

			} catch (Exception e) {

				xAxises[i] = "";
				yAxises[i] = "0";
			}

		}
		lineView.setData(xAxises, yAxises, "");
		lineView.freeze();
		lineView.beginDrawing();

	}
}
