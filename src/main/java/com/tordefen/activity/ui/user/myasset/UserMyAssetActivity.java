/*
 * Shows the user's asset summary, an earnings chart and up to three product cards under a holding
 * or exited tab. onCreate builds the views, then starts two independent requests whose results are
 * posted to mHandler. Message 0 carries the product list, split into yituichu (quit_sta 8) and
 * locks (any other status). Message 1 carries the UserEaQuery summary; it fills the totals and
 * schedules message 2, which turns the earnings rows into a JavaScript array passed to initChart
 * in the WebView page. Tab clicks flip mIsQuited and redraw the cards from the already split
 * lists, and card clicks open the detail screen for the tapped entry.
 */
package com.tordefen.activity.ui.user.myasset;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.EaringInfo;
import com.tordefen.activity.model.UserEaQuery;
import com.tordefen.activity.model.UserShengouBean;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;
import com.tordefen.widget.NumberRunView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UserMyAssetActivity extends Activity implements View.OnClickListener {

	/**
	 * Selects which list updateUI and card clicks use; false is the holding tab, matching mLocking
	 * being selected in initView.
	 */
	private boolean mIsQuited = false;
	private View mLocking;
	private View mQuited;
	private TextView mMoreView;
	private TextView mTitle;
	private TextView mLeftView;
	private LinearLayout mParentView;
	private WebView mChartView;
	private Context mContext;

	private TextView mYesterdayIncome;
	private TextView mAccumulativeIncome;
	private NumberRunView mAccountCount;
	/**
	 * Products whose quit_sta is anything other than 8, filled only by message 0.
	 */
	private List<UserShengouBean> locks = new ArrayList<UserShengouBean>();
	private List<UserShengouBean> yituichu = new ArrayList<UserShengouBean>();

	/**
	 * Set by message 1. getChartData reads it, which is why message 2 is only queued from
	 * setMainViewValue after this is assigned.
	 */
	private UserEaQuery userEaQuery;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				List<UserShengouBean> result = (List<UserShengouBean>) msg.obj;
				// Each message 0 rebuilds both lists from scratch, so a repeated load does not
				// duplicate entries.
				locks.clear();
				yituichu.clear();
				for (UserShengouBean userShengouBean : result) {
					if (userShengouBean.getQuit_sta().equals("8")) {
						yituichu.add(userShengouBean);
					} else {
						locks.add(userShengouBean);
					}
				}
				updateUI();
				break;
			case 1:
				userEaQuery = (UserEaQuery) msg.obj;
				setMainViewValue();
				break;
			case 2:
				String params = getChartData();
				Log.e("params", params);
				// For example, two rows give initChart([[date1,amt1],[date2,amt2]]); with no rows
				// the call becomes initChart().
				mChartView.loadUrl("javascript:initChart(" + params + ")");
				mChartView.loadUrl("javascript:delButton()");
			default:
				break;
			}
		};
	};

	/**
	 * Builds a JavaScript array literal of [date, amount] pairs. The first pair opens the outer
	 * bracket, the last pair closes it, and middle pairs end with a comma. An empty earnings list
	 * yields an empty string.
	 */
	private String getChartData() {
		StringBuilder sb = new StringBuilder();

		List<EaringInfo> incomes = userEaQuery.getEaringInfos();

		for (int i = 0; i < incomes.size(); i++) {
			EaringInfo model = incomes.get(i);
			if (i == 0) {
				// a single point opens and closes the array at once
				sb.append("[[" + toChartValue(model.getEA_DATE()) + ",").append(toChartValue(model.getEA_AMT()) + (incomes.size() == 1 ? "]]" : "],"));
			} else if (i == incomes.size() - 1) {
				sb.append("[" + toChartValue(model.getEA_DATE()) + ",").append(toChartValue(model.getEA_AMT()) + "]]");
			} else {
				sb.append("[" + toChartValue(model.getEA_DATE()) + ",").append(toChartValue(model.getEA_AMT()) + "],");
			}
		}
		return sb.toString();
	}

	/**
	 * Text that BigDecimal accepts, such as 12.50, is emitted as a bare number, and null becomes
	 * JavaScript null. Anything else becomes a quoted JSON string with percent signs written as a
	 * unicode escape. That stops the javascript: URL given to loadUrl from reading them as
	 * percent-encoding, while the script still sees a percent sign.
	 */
	private static String toChartValue(Object value) {
		if (value == null) {
			return "null";
		}
		String text = String.valueOf(value);
		try {
			new BigDecimal(text);
			return text;
		} catch (NumberFormatException e) {
			return JSON.toJSONString(text).replace("%", "\\u0025");
		}
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setMainViewValue() {
		// Queues the chart call 100 ms ahead; userEaQuery is already set by the time it runs.
		mHandler.sendEmptyMessageDelayed(2, 100);
		mAccountCount.setText(StringUtil.keepTwo(userEaQuery.getASS_B()));
		mAccountCount.setRunCount(30);
		mAccountCount.startRun();
		mAccumulativeIncome.setText(StringUtil.keepTwo(userEaQuery.getASS_I()));
		mYesterdayIncome.setText(StringUtil.keepTwo(userEaQuery.getEA_YD_AMT()));

	}

	public class ProxyBridge {
		public int one() {
			return 1;
		}
	}

	/**
	 * Rebuilds the card area for the current tab. It removes old cards, returns with the area
	 * empty if that tab's list is empty, and otherwise inflates at most three cards (five locks
	 * give three cards).
	 */
	private void updateUI() {
		mParentView.removeAllViews();
		if (!mIsQuited) {
			if (locks == null || locks.size() <= 0) {
				return;
			}
			int count = locks.size() > 3 ? 3 : locks.size();
			for (int i = 0; i < count; i++) {
				UserShengouBean model = locks.get(i);
				View item = getLayoutInflater().inflate(R.layout.item_my_asset, null);
				TextView countView = (TextView) item.findViewById(R.id.count_view);
				TextView productName = (TextView) item.findViewById(R.id.product_name);
				TextView incomeView = (TextView) item.findViewById(R.id.date_view);
				TextView quite_date = (TextView) item.findViewById(R.id.quited_date);
				TextView stutasView = (TextView) item.findViewById(R.id.status_view);
				TextView remainView = (TextView) item.findViewById(R.id.remain_view);
				TextView income_hint = (TextView) item.findViewById(R.id.income_hint);

				productName.setText(model.getPro_name());
				incomeView.setText(StringUtil.keepTwo(model.getEa_amt_t()));// 收益
				// Status 2 shows remaining days and the lock date, while 4, 6 and 0 hide the
				// remaining view and show a status word. Any other value keeps the layout's
				// defaults for these views.
				if (model.getQuit_sta().equals("2")) {

					remainView.setVisibility(View.VISIBLE);
					remainView.setText("剩余" + model.getLoadnum() + "天");
					quite_date.setText(model.getLock_date());
				} else if (model.getQuit_sta().equals("4")) {

					remainView.setVisibility(View.GONE);
					stutasView.setText("状态");
					quite_date.setText("可退出");
				} else if (model.getQuit_sta().equals("6")) {

					remainView.setVisibility(View.GONE);
					stutasView.setText("状态");
					quite_date.setText("退出中");
				}

				else if (model.getQuit_sta().equals("0")) {
					remainView.setVisibility(View.GONE);
					stutasView.setText("状态");
					quite_date.setText("匹配中");

				}
				countView.setText(StringUtil.keepTwo(model.getBuy_amt()));
				// Index into locks, read back in onClick to pick the model for the detail screen.
				item.setTag(i);
				item.setOnClickListener(this);
				mParentView.addView(item);
			}
		} else {
			if (yituichu == null || yituichu.size() <= 0) {
				return;
			}
			int count = yituichu.size() > 3 ? 3 : yituichu.size();
			for (int i = 0; i < count; i++) {
				UserShengouBean model = yituichu.get(i);
				View item = getLayoutInflater().inflate(R.layout.item_my_asset, null);
				TextView countView = (TextView) item.findViewById(R.id.count_view);
				TextView productName = (TextView) item.findViewById(R.id.product_name);
				TextView incomeView = (TextView) item.findViewById(R.id.date_view);
				TextView quite_date = (TextView) item.findViewById(R.id.quited_date);
				TextView stutasView = (TextView) item.findViewById(R.id.status_view);
				TextView remainView = (TextView) item.findViewById(R.id.remain_view);
				TextView income_hint = (TextView) item.findViewById(R.id.income_hint);

				productName.setText(model.getPro_name());
				incomeView.setText(StringUtil.keepTwo(model.getEa_amt_t()));// 收益
				quite_date.setText("已退出");
				stutasView.setText("状态");
				remainView.setVisibility(View.GONE);
				item.findViewById(R.id.remain_view).setVisibility(View.GONE);
				countView.setText(StringUtil.keepTwo(model.getBuy_amt()));

				// Index into yituichu, resolved in onClick while mIsQuited is true.
				item.setTag(i);
				item.setOnClickListener(this);
				mParentView.addView(item);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_asset);
		mContext = this;

		// Views must exist before the requests start, since the handler messages write to them.
		initView();
		bundleData();
		getMainDate();

	}

	private void initView() {
		mChartView = (WebView) findViewById(R.id.chart_view);
		mChartView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mChartView.setWebViewClient(new WebViewClient());
		WebSettings webSettings = mChartView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The chart page is loaded from the app assets; initChart and delButton are called on it
		// later through javascript: URLs.
		mChartView.loadUrl(" file:///android_asset/index.html");

		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable drawable = getResources().getDrawable(R.drawable.back_white_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(drawable, null, null, null);
		mLeftView.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.user_my_asset);
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));

		mLocking = findViewById(R.id.lock);
		// The holding tab starts selected, consistent with mIsQuited being false.
		mLocking.setSelected(true);
		mLocking.setOnClickListener(this);
		mQuited = findViewById(R.id.quited);
		mQuited.setOnClickListener(this);
		mParentView = (LinearLayout) findViewById(R.id.item_parent);

		mYesterdayIncome = (TextView) findViewById(R.id.yesterday_income);
		mAccumulativeIncome = (TextView) findViewById(R.id.accumulative_income);
		mAccountCount = (NumberRunView) findViewById(R.id.user_all_count);

		mMoreView = (TextView) findViewById(R.id.more_asset);
		mMoreView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.lock:
			mIsQuited = false;
			mLocking.setSelected(true);
			mQuited.setSelected(false);
			updateUI();
			break;
		case R.id.quited:
			mIsQuited = true;
			mLocking.setSelected(false);
			mQuited.setSelected(true);
			updateUI();
			break;
		case R.id.more_asset:
			Intent intent = new Intent(this, AssetListActivity.class);
			startActivity(intent);
			break;
		case R.id.asset_item:
			// The tag is the card's index. Switching tabs redraws the cards, so the list chosen
			// here by mIsQuited is the one updateUI drew from.
			int position = (Integer) v.getTag();
			Intent detailIntent = new Intent(mContext, AssetDetailActivity.class);
			if (mIsQuited) {
				UserShengouBean model = yituichu.get(position);
				detailIntent.putExtra("asset_model", model);

			} else {
				UserShengouBean model = locks.get(position);
				detailIntent.putExtra("asset_model", model);
			}
			startActivity(detailIntent);
			break;
		default:
			break;
		}
	}

	private void getMainDate() {
		try {
			RequestParams params = new RequestParams();
			params.put("beginIndex", "0");
			// Requests earnings rows 0 to 300 for the chart, along with the summary in data.
			params.put("endIndex", "300");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("url", RsaCodeUtil.encryptByPublicKey("userAsset/v7/UserEaQuery"));

			HttpManager.getMyAsset(params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);

					Toast.makeText(mContext, "网络请求异常!", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.e("折线图", content);
					try {
						JSONObject parseObject = JSON.parseObject(content);

						if (parseObject.getBoolean("success")) {

							// data becomes the summary bean and rows becomes its earnings list,
							// then the bean goes to mHandler as message 1. When success is false,
							// nothing is shown.
							String data = String.valueOf(parseObject.get("data"));
							UserEaQuery bean = FastJsonTools.getBean(data, UserEaQuery.class);
							String rows = String.valueOf(parseObject.get("rows"));
							List<EaringInfo> beans = FastJsonTools.getBeans(rows, EaringInfo.class);
							bean.setEaringInfos(beans);

							Message msg = Message.obtain();
							msg.obj = bean;
							Log.e("我的理财11", data);
							msg.what = 1;
							mHandler.sendMessage(msg);

						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			});
		} catch (Exception e) {

			Toast.makeText(mContext, "网络请求错误!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/**
	 * 初始化数据
	 */
	private void bundleData() {
		try {
			RequestParams params = new RequestParams();
			params.put("beginIndex", "0");
			// endIndex 10000 fetches the whole product list at once; the split into tabs happens
			// in message 0.
			params.put("endIndex", "10000");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("url", RsaCodeUtil.encryptByPublicKey("/userAsset/v7/UserBuyProQuery"));

			HttpManager.getMyAssetList(params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(getApplicationContext(), "网络请求异常!", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						JSONObject parseObject = JSON.parseObject(content);
						// If success is false or msg is NoData, only a no-data toast appears and
						// the current cards stay.
						if (parseObject.getBoolean("success") && !"NoData".equals(parseObject.getString("msg"))) {

							String rows = parseObject.getString("rows");
							List<UserShengouBean> temp = FastJsonTools.getBeans(rows, UserShengouBean.class);
							// The list is handed over as message 0 and split when the handler runs
							// it.
							Message msg = Message.obtain();
							msg.obj = temp;
							msg.what = 0;
							mHandler.sendMessage(msg);

							for (UserShengouBean userShengouBean : temp) {
								Log.e("测试", userShengouBean.getPro_name());
							}

							Log.e("我的理财", rows);
						} else {
							Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {

			Toast.makeText(getApplicationContext(), "请求错误!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
