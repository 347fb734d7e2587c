/*
 * Loads the signed-in user's usable red packets and shows them in a grid with a header and footer,
 * or shows an empty-state layout instead. getInstance keeps one shared fragment in a static field.
 * onCreateView builds the views and the adapter, then getHongbao sends an async request. On
 * success the parsed list goes to mHandler as message 0, and handleMessage stores it and calls
 * updateUI. Tapping a grid item opens HongBaoProduct with style 1, and the header and footer open
 * a help page and the expired-packet screen.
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
import com.tordefen.activity.adapter.HongBaoAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.RedBagModel;
import com.tordefen.activity.ui.CommonHtmlActivity;
import com.tordefen.activity.ui.base.GridViewWithHeaderAndFooter;
import com.tordefen.activity.util.RsaCodeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HongbaoFragment extends Fragment implements View.OnClickListener {

	private GridViewWithHeaderAndFooter mHbListView;
	private View mView;
	/**
	 * Replaced by the list from each successful response, so it may end up null.
	 */
	private ArrayList<RedBagModel> mRedBags = new ArrayList<RedBagModel>();
	private SharedManager mSharedManager;
	/**
	 * Static, so every call to getInstance replaces it; onCreateView then sets it to the host
	 * activity.
	 */
	private static Context mContext;
	private HongBaoAdapter mBaoAdapter;

	private LinearLayout no_redbag;

	/**
	 * Runs only from handleMessage, after initView has found mHbListView and no_redbag and
	 * onCreateView has made mBaoAdapter.
	 */
	private void updateUI() {
		View header = LayoutInflater.from(mContext).inflate(
				R.layout.hongbao_list_header, null);
		View footer = LayoutInflater.from(mContext).inflate(
				R.layout.hongbao_list_footer, null);
		footer.setOnClickListener(this);
		header.setOnClickListener(this);
		// A null or empty list hides the grid and shows no_redbag; the header and footer are added
		// only when there is at least one red packet.
		if (mRedBags != null && mRedBags.size() > 0) {
			mHbListView.addHeaderView(header);
			mHbListView.addFooterView(footer);
			no_redbag.setVisibility(View.GONE);
			mHbListView.setVisibility(View.VISIBLE);
		} else {
			no_redbag.setVisibility(View.VISIBLE);
			mHbListView.setVisibility(View.GONE);
		}

		// The adapter gets the data and is attached whichever branch ran, so the grid is always
		// bound, even when hidden.
		mBaoAdapter.setData(mRedBags);
		mHbListView.setAdapter(mBaoAdapter);
	}

	/**
	 * Message 0 carries the parsed red-packet list; any other what value is ignored.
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
private static	HongbaoFragment mFragment;
	/**
	 * Returns the same fragment instance on every call, creating it on the first call only.
	 */
	public static HongbaoFragment getInstance(Context context){
		mContext=context;
		if (mFragment == null) {
			mFragment=new HongbaoFragment();
		}
		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// From here on, intents and inflation use the host activity as the context.
		mContext = getActivity();
		mView = inflater.inflate(R.layout.hongbao_fragment, null);
		mBaoAdapter = new HongBaoAdapter(mContext);
		initView();
		// Must follow initView and the adapter setup, because the response path reaches updateUI,
		// which uses them.
		getHongbao();
		mView.findViewById(R.id.header).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								CommonHtmlActivity.class);
						intent.putExtra("url", "http://app.reward.example//RedPacketDesc.html");
						startActivity(intent);

					}
				});
		mView.findViewById(R.id.footer).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent unuseIntent = new Intent(mContext,
								OutdateHongbaoActivity.class);
						startActivity(unuseIntent);
					}
				});
		return mView;
	}

	private void initView() {

		mHbListView = (GridViewWithHeaderAndFooter) mView
				.findViewById(R.id.grid_view);
		no_redbag = (LinearLayout) mView.findViewById(R.id.no_redbag);
		mHbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, HongBaoProduct.class);
				// Style 1 makes HongBaoProduct request the plans that accept red packets.
				intent.putExtra("style", 1);
				startActivity(intent);
			}
		});
	}

	public void getHongbao() {
		RequestParams params = new RequestParams();
		try {
			// buy_sta "isUsed" with type "isRedBags" selects red packets; OutdateCouponActivity
			// uses "isDate" with "isSecurities" for expired coupons.
			params.put("buy_sta", "isUsed");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(
					UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("type", "isRedBags");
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
					// getBooleanValue gives false when "success" is missing, so then no message is
					// sent and the screen keeps its inflated state.
					Boolean flag = obj.getBooleanValue("success");
					if (flag) {
						String data = obj.getString("data");
						Log.e("加息券或红包", data);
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

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Acts only on the ids header and footer_view; clicks from views with other ids fall
		// through and do nothing.
		switch (v.getId()) {
		case R.id.header:
			Intent intent = new Intent(mContext, CommonHtmlActivity.class);
			intent.putExtra("url", "http://app.reward.example//RedPacketDesc.html");
			startActivity(intent);
			break;

		case R.id.footer_view:
			Intent unuseIntent = new Intent(mContext,
					OutdateHongbaoActivity.class);
			startActivity(unuseIntent);
			break;

		default:
			break;
		}
	}
}
