/*
 * Shows the user's usable rate-boost coupons in a grid and links to the expired ones. onCreateView
 * inflates the page, builds the adapter and starts getJiaxiquan. The HTTP callback posts the
 * parsed list to mHandler, which stores it and calls updateUI. updateUI then shows either the grid
 * or the empty layout. getInstance returns one cached instance, and the static context is replaced
 * both there and in onCreateView.
 */
package com.tordefen.activity.ui.user.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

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

/**
 * 我的加息券（可用），查询参数 buy_sta "isUsed"、type "isSecurities"。
 * 点击加息券进入可使用加息券的计划（HongBaoProduct style 2），底部进入已过期加息券。
 */
public class InterestCouponFragment extends Fragment implements View.OnClickListener {

	private GridViewWithHeaderAndFooter mJxqListView;
	private View mView;
	private ArrayList<JiaXiQuanModel> mJiaxiquans = new ArrayList<JiaXiQuanModel>();
	/**
	 * Static, so every instance shares it. The last getInstance call or onCreateView call decides
	 * its value.
	 */
	private static Context mContext;
	private InterestCouponAdapter mAdapter;

	private LinearLayout no_jiaxiquan;

	private static InterestCouponFragment mFragment;

	// 共用一个实例，同 HongbaoFragment.getInstance
	public static InterestCouponFragment getInstance(Context context) {
		// The context is updated on every call, even when the cached fragment is returned.
		mContext = context;
		if (mFragment == null) {
			mFragment = new InterestCouponFragment();
		}
		return mFragment;
	}

	private void updateUI() {
		// A fresh footer is inflated on each call, and its clicks go to onClick, which dispatches
		// by view id.
		View footer = LayoutInflater.from(mContext).inflate(
				R.layout.interest_coupon_list_footer, null);
		footer.setOnClickListener(this);
		// 有加息券时显示列表（带底部入口），否则显示空页面
		if (mJiaxiquans != null && mJiaxiquans.size() > 0) {
			mJxqListView.addFooterView(footer);
			no_jiaxiquan.setVisibility(View.GONE);
			mJxqListView.setVisibility(View.VISIBLE);
		} else {
			no_jiaxiquan.setVisibility(View.VISIBLE);
			mJxqListView.setVisibility(View.GONE);
		}
		// Runs for both branches, so the adapter is given the list, even when empty, and
		// reattached to the grid each time.
		mAdapter.setData(mJiaxiquans);
		mJxqListView.setAdapter(mAdapter);
	}

	/**
	 * Created without a looper argument, so it uses the looper of the thread that constructs the
	 * fragment, and updateUI runs there.
	 */
	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Code 0 carries the parsed coupon list; any other code is ignored.
				mJiaxiquans = (ArrayList<JiaXiQuanModel>) msg.obj;
				updateUI();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.interest_coupon_fragment, null);
		mAdapter = new InterestCouponAdapter(mContext);
		initView();
		// The request fires every time the view is created, not only on first creation.
		getJiaxiquan();
		return mView;
	}

	private void initView() {
		mJxqListView = (GridViewWithHeaderAndFooter) mView
				.findViewById(R.id.grid_view);
		no_jiaxiquan = (LinearLayout) mView.findViewById(R.id.no_jiaxiquan);
		mView.findViewById(R.id.footer).setOnClickListener(this);
		mJxqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 可使用加息券的计划
				Intent intent = new Intent(mContext, HongBaoProduct.class);
				// Every coupon opens the same screen with style 2; neither the position nor the
				// tapped coupon is passed.
				intent.putExtra("style", 2);
				startActivity(intent);
			}
		});
	}

	public void getJiaxiquan() {
		RequestParams params = new RequestParams();
		try {
			params.put("buy_sta", "isUsed");
			// The request is built and sent inside one try block, so an exception from either
			// encryption skips the request entirely.
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(
					UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("type", "isSecurities");
			params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/userRewardQuery"));

			HttpManager.getKYHongBao(params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					super.onSuccess(statusCode, headers, content);
					JSONObject obj = JSON.parseObject(content);
					// Only a success response reaches the handler. Otherwise the grid and the
					// empty layout keep whatever visibility they already had.
					if (obj.getBooleanValue("success")) {
						String data = obj.getString("data");
						Log.e("加息券", data);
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
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the page's fixed footer and the footer inflated into the grid open
		// OutdateCouponActivity.
		case R.id.footer:
		case R.id.footer_view:
			// 已过期加息券
			Intent intent = new Intent(mContext, OutdateCouponActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
