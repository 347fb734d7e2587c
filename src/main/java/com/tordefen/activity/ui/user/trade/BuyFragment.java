package com.tordefen.activity.ui.user.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.TradeAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.ZiJinHistory;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.widget.xListview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 购买记录Fragment
 * 资金流水类型：1 购买，2 充值，3 提现，4 赎回
 */
public class BuyFragment extends Fragment implements XListView.IXListViewListener {
	private Context mContext;
	private XListView mListView;
	private Handler mHandler = new Handler();
	private TradeAdapter mBaoAdapter;
	private String refTime;
	private View mView;
	int size;
	List<ZiJinHistory> list = new ArrayList<ZiJinHistory>();

	public BuyFragment(Context context) {
		this.mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = this.getActivity();
		mView = inflater.inflate(R.layout.trade_fragment, null);
		mBaoAdapter = new TradeAdapter(mContext);
		initView();
		return mView;
	}

	private void initView() {
		mListView = (XListView) mView.findViewById(R.id.list_view);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setXListViewListener(this);
		getData();
	}

	private void getData() {
		try {
			RequestParams params = new RequestParams();
			params.put("status", "1");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
					.getUserInfo(mContext).getUF_MOB()));
			params.put("beginIndex", "0");
			params.put("endIndex", "10");
			params.put("url",
					RsaCodeUtil
							.encryptByPublicKey("logQuery/v7/queryAccountLog"));
			HttpManager.getTradeHistory(params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					super.onSuccess(statusCode, headers, content);
					JSONObject userCaiJinJSON = JSON.parseObject(content);
					if (userCaiJinJSON.getString("msg").equals("NoData")) {
						Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_SHORT)
								.show();
						onLoad();
					} else {
						if (userCaiJinJSON.getBoolean("success")
								&& !"Nothing".equals(userCaiJinJSON
										.getString("msg"))) {
							String data = userCaiJinJSON.getString("data");
							List<ZiJinHistory> userCaiList = FastJsonTools
									.getBeans(data, ZiJinHistory.class);
							list.clear();
							list = userCaiList;
							mBaoAdapter.setData(list);
							mListView.setAdapter(mBaoAdapter);
							mBaoAdapter.notifyDataSetChanged();
							if (list.size() > 0) {
								mListView.setPullLoadEnable(true);
								mListView.setPullRefreshEnable(true);
							} else {
								mListView.setPullLoadEnable(false);
								mListView.setPullRefreshEnable(true);
							}
						} else {
							Toast.makeText(mContext, "你暂时没有资金记录",
									Toast.LENGTH_SHORT).show();
						}
						onLoad();
					}
				}
			});
		} catch (Exception e) {
			Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void getMore() {
		try {
			RequestParams params = new RequestParams();
			params.put("status", "1");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
					.getUserInfo(mContext).getUF_MOB()));
			params.put("beginIndex", (list.size() + 1) + "");
			params.put("endIndex", (list.size() + 10) + "");
			params.put("url",
					RsaCodeUtil
							.encryptByPublicKey("logQuery/v7/queryAccountLog"));
			HttpManager.getTradeHistory(params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					super.onSuccess(statusCode, headers, content);
					JSONObject userCaiJinJSON = JSON.parseObject(content);
					if (userCaiJinJSON.getString("msg").equals("NoData")) {
						Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_SHORT)
								.show();
					}
					if (userCaiJinJSON.getBoolean("success")
							&& !"Nothing".equals(userCaiJinJSON
									.getString("msg"))) {
						String data = userCaiJinJSON.getString("data");
						List<ZiJinHistory> userCaiList = FastJsonTools
								.getBeans(data, ZiJinHistory.class);
						size = list.size();
						list.addAll(userCaiList);
						mListView.setAdapter(mBaoAdapter);
						mBaoAdapter.notifyDataSetChanged();
						mListView.setSelection(size);
					} else {
						Toast.makeText(mContext, "你暂时没有资金记录",
								Toast.LENGTH_SHORT).show();
					}
					onLoad();
				}
			});
		} catch (Exception e) {
			Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(refTime);
		refTime = RechargeFragment.TimeUtil.getCurrentTime();
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getMore();
			}
		}, 1000);
	}
}
