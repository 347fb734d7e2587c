/*
 * Lists the signed-in user's expired interest coupons, or shows an empty-state layout when there
 * are none. onCreate makes an InterestCouponAdapter in outdated mode and sets the layout. It then
 * runs initView and getJiaxiquanData, which sends an async request with the encrypted phone number
 * and endpoint. On success the response's data array is parsed into JiaXiQuanModel objects and
 * handed to mHandler as message 0. handleMessage stores the list and calls updateUI to bind it and
 * switch between the grid and the empty view.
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
import com.tordefen.activity.adapter.InterestCouponAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.JiaXiQuanModel;
import com.tordefen.activity.ui.base.GridViewWithHeaderAndFooter;
import com.tordefen.activity.util.RsaCodeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class OutdateCouponActivity extends Activity {

	private GridViewWithHeaderAndFooter mJxqListView;
	/**
	 * Replaced by each delivered list, so it can become null; updateUI treats null the same as
	 * empty.
	 */
	private ArrayList<JiaXiQuanModel> mJiaxiquans = new ArrayList<JiaXiQuanModel>();
	private Context mContext;
	private InterestCouponAdapter mAdapter;
	private LinearLayout no_jiaxiquan;
	private TextView mLeftView;
	private TextView mTitle;

	/**
	 * Unlike HongbaoFragment, it adds no header or footer; it only toggles the visibility of the
	 * two views and rebinds the adapter.
	 */
	private void updateUI() {
		if (mJiaxiquans != null && mJiaxiquans.size() > 0) {
			no_jiaxiquan.setVisibility(View.GONE);
			mJxqListView.setVisibility(View.VISIBLE);
		} else {
			mJxqListView.setVisibility(View.GONE);
			no_jiaxiquan.setVisibility(View.VISIBLE);
		}
		mAdapter.setData(mJiaxiquans);
		mJxqListView.setAdapter(mAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created and set to outdated mode before any response can reach updateUI, which binds it.
		mAdapter = new InterestCouponAdapter(this);
		mAdapter.setOutdate(true);
		mContext = this;
		setContentView(R.layout.outdate_coupon_fragment);
		// The views must exist before getJiaxiquanData. Its response calls updateUI, which uses
		// them.
		initView();
		getJiaxiquanData();
	}

	/**
	 * Only message 0 is handled, and its obj must be the list produced in onSuccess.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mJiaxiquans = (ArrayList<JiaXiQuanModel>) msg.obj;
				updateUI();
				break;
			default:
				break;
			}
		}
	};

	private void getJiaxiquanData() {
		RequestParams params = new RequestParams();
		try {
			// buy_sta "isDate" with type "isSecurities" is the pair this screen uses for expired
			// coupons.
			params.put("buy_sta", "isDate");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(
					UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("type", "isSecurities");
			params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/userRewardQuery"));
			HttpManager.getKYHongBao(params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					super.onSuccess(statusCode, headers, content);
					JSONObject obj = JSON.parseObject(content);
					// A missing or false "success" sends no message, so neither the grid nor the
					// empty view is shown.
					Boolean flag = obj.getBooleanValue("success");
					if (flag) {
						String data = obj.getString("data");
						Log.e("加息券或红包", data);
						List<JiaXiQuanModel> list = FastJsonTools.getBeans(data,
								JiaXiQuanModel.class);
						Message msg = Message.obtain();
						msg.obj = list;
						msg.what = 0;
						mHandler.sendMessage(msg);
					}
				}
			});

		} catch (Exception e) {
			// An exception while building the parameters means no request is made.
			e.printStackTrace();
		}
	}

	private void initView() {
		no_jiaxiquan = (LinearLayout) findViewById(R.id.no_jiaxiquan);
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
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
		// Fixed title text, shown in white next to the back arrow.
		mTitle.setText("已过期加息券");
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		mJxqListView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view);
	}

}
