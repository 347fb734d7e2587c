/*
 * Shows the signed-in user's expired red packets. onCreate builds the views and then
 * getHongbaoData posts one query: the buy_sta and type flags go as plain text, while the phone
 * number and the endpoint path are RSA-encrypted. On a successful reply the data array is parsed
 * into RedBagModel beans and sent through mHandler as a what-0 message. The handler replaces
 * mRedBags and calls updateUI, which shows either the grid or the empty-state layout.
 */
package com.tordefen.activity.ui.user.reward;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.HongBaoAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.RedBagModel;
import com.tordefen.activity.ui.base.GridViewWithHeaderAndFooter;
import com.tordefen.activity.util.RsaCodeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 已过期红包，查询参数 buy_sta "isDate"、type "isRedBags"（同 OutdateCouponActivity）。
 */
public class OutdateHongbaoActivity extends Activity {

	private GridViewWithHeaderAndFooter mHbListView;
	/**
	 * Starts empty and is replaced as a whole by the list each message carries, so it may hold
	 * whatever the parser returned, null included; updateUI treats null the same as empty.
	 */
	private ArrayList<RedBagModel> mRedBags = new ArrayList<RedBagModel>();
	private Context mContext;
	private HongBaoAdapter mBaoAdapter;
	private LinearLayout no_redbag;
	private TextView mLeftView;
	private TextView mTitle;

	/**
	 * Shows exactly one of the two views: the grid when at least one packet exists, the no_redbag
	 * layout when the list is null or empty. The adapter is attached again each time so the grid
	 * reads the new data.
	 */
	private void updateUI() {
		if (mRedBags != null && mRedBags.size() > 0) {
			no_redbag.setVisibility(View.GONE);
			mHbListView.setVisibility(View.VISIBLE);
		} else {
			mHbListView.setVisibility(View.GONE);
			no_redbag.setVisibility(View.VISIBLE);
		}
		mBaoAdapter.setData(mRedBags);
		mHbListView.setAdapter(mBaoAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the request is sent, so the adapter already exists when a reply reaches
		// updateUI.
		mBaoAdapter = new HongBaoAdapter(this);
		mContext = this;
		setContentView(R.layout.activity_outdate_hongbao);
		// Must run before getHongbaoData so that every view updateUI touches has already been
		// looked up.
		initView();
		getHongbaoData();
	}

	/**
	 * Only what 0 is acted on, and its obj must be the parsed packet list; it is cast without a
	 * check.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mRedBags = (ArrayList<RedBagModel>) msg.obj;
				updateUI();
				break;
			default:
				break;
			}
		}
	};

	private void getHongbaoData() {
		RequestParams params = new RequestParams();
		try {
			params.put("buy_sta", "isDate");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(
					UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("type", "isRedBags");
			params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/userRewardQuery"));
			HttpManager.getKYHongBao(params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					super.onSuccess(statusCode, headers, content);
					JSONObject obj = JSON.parseObject(content);
					// A reply whose success flag is not true is ignored, so neither view is
					// toggled and the layout keeps its initial visibility.
					if (obj.getBooleanValue("success")) {
						String data = obj.getString("data");
						Log.e("过期红包", data);
						List<RedBagModel> list = FastJsonTools.getBeans(data,
								RedBagModel.class);
						Message msg = Message.obtain();
						msg.obj = list;
						msg.what = 0;
						mHandler.sendMessage(msg);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		no_redbag = (LinearLayout) findViewById(R.id.no_redbag);
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		// setCompoundDrawables draws a drawable only with the bounds already set on it, so the
		// bounds are set to the icon's own minimum size first.
		Drawable backDrawable = getResources().getDrawable(
				R.drawable.back_white_icon);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable, null, null, null);
		mLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText("已过期红包");
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		mHbListView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view);
	}

}
