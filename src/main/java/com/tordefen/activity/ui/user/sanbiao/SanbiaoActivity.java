/*
 * Shows the user's scattered-bid investments in two modes on one screen. getSanbiao fetches a
 * summary ("data"), which setBorrowInfo writes into the header fields, and the bid list ("rows"),
 * which goes into mSanbiaos and the list adapter. Tapping a row calls getBackPlan for that bid; it
 * loads the bid's repayment schedule into a second list and switches to it with showPlan(true).
 * Back, from the hardware key or the title's back view, first returns from the schedule to the
 * list and closes the activity only from the list. Both requests send the RSA-encrypted phone
 * number and endpoint path, and they report failures with toasts.
 */
package com.tordefen.activity.ui.user.sanbiao;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.MySanBiaoAdapter;
import com.tordefen.activity.adapter.ZhongBiaoBackAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.BorrowInfoModel;
import com.tordefen.activity.model.SanBiaoManagerBean;
import com.tordefen.activity.model.ZhongBiaoBack;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的散标：投资汇总（data）和所投散标列表（rows）；点击散标查看它的回款计划。
 */
public class SanbiaoActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private TextView mLeftView, mTitle;
	private ListView mListView;
	private ListView mPlanListView;
	private View mBorrowInfo;
	private MySanBiaoAdapter mAdapter;
	/**
	 * Holds the same list that was handed to the adapter, so a clicked row position indexes the
	 * matching bean; it is replaced on every successful list reply.
	 */
	private ArrayList<SanBiaoManagerBean> mSanbiaos = new ArrayList<SanBiaoManagerBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sanbiao);
		mContext = this;
		initView();
		getSanbiao();
	}

	private void initView() {
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable drawable = getResources().getDrawable(R.drawable.back_white_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(drawable, null, null, null);
		mLeftView.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText("我的散标");
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));

		mBorrowInfo = findViewById(R.id.borrow_info);
		mPlanListView = (ListView) findViewById(R.id.plan_list_view);
		mListView = (ListView) findViewById(R.id.list_view);
		mAdapter = new MySanBiaoAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used directly as an index into mSanbiaos, which only works
				// because the adapter was given that same list in the same order.
				getBackPlan(mSanbiaos.get(position));
			}
		});
	}

	// 汇总
	private void setBorrowInfo(BorrowInfoModel info) {
		((TextView) findViewById(R.id.account_tender)).setText(StringUtil.keepTwo(info.getAccountTender()));
		((TextView) findViewById(R.id.back_money)).setText(StringUtil.keepTwo(info.getBackMoney()));
		((TextView) findViewById(R.id.back_bj)).setText(StringUtil.keepTwo(info.getBackBj()));
		((TextView) findViewById(R.id.back_lixi)).setText(StringUtil.keepTwo(info.getBackLixi()));
		((TextView) findViewById(R.id.back_reward)).setText(StringUtil.keepTwo(info.getBackReward()));
		((TextView) findViewById(R.id.done_money)).setText(StringUtil.keepTwo(info.getDoneMoney()));
		((TextView) findViewById(R.id.done_bj)).setText(StringUtil.keepTwo(info.getDoneBj()));
		((TextView) findViewById(R.id.done_lixi)).setText(StringUtil.keepTwo(info.getDoneLixi()));
		((TextView) findViewById(R.id.done_reward)).setText(StringUtil.keepTwo(info.getDoneReward()));
	}

	/**
	 * 散标列表
	 */
	private void getSanbiao() {
		try {
			RequestParams params = new RequestParams();
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("url", RsaCodeUtil.encryptByPublicKey("sca/v7/getMyBorrows"));
			HttpManager.getSanBiao(params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络请求异常!", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.e("我的散标", content);
					try {
						JSONObject obj = JSON.parseObject(content);
						// On success the summary is applied only when it parses to a bean, but the
						// list is always replaced, so a reply without rows clears the previous
						// list.
						if (obj.getBooleanValue("success")) {
							BorrowInfoModel info = FastJsonTools.getBean(obj.getString("data"), BorrowInfoModel.class);
							if (info != null) {
								setBorrowInfo(info);
							}
							List<SanBiaoManagerBean> list = FastJsonTools.getBeans(obj.getString("rows"), SanBiaoManagerBean.class);
							// A null parse result becomes an empty list. For example, a reply with
							// three rows shows three rows and hides no_sanbiao, and a reply with
							// zero rows shows it.
							mSanbiaos = list == null ? new ArrayList<SanBiaoManagerBean>() : new ArrayList<SanBiaoManagerBean>(list);
							mAdapter.setData(mSanbiaos);
							mAdapter.notifyDataSetChanged();
							findViewById(R.id.no_sanbiao).setVisibility(mSanbiaos.size() > 0 ? View.GONE : View.VISIBLE);
						} else {
							// On a reply that reports failure, the server's msg is shown and the
							// current summary and list stay as they were.
							Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// A malformed reply body is only printed, and whatever was displayed
						// before remains.
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			// Reached when building the parameters fails, for example in encryption; the request
			// is then never sent.
			Toast.makeText(mContext, "请求错误!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 一个散标的回款计划
	 */
	private void getBackPlan(final SanBiaoManagerBean bean) {
		try {
			RequestParams params = new RequestParams();
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
			// The bid id is sent in plain text, unlike uf_mob and url, which are encrypted.
			params.put("borrow_id", bean.getID());
			params.put("url", RsaCodeUtil.encryptByPublicKey("sca/v7/getMyBorrowForId"));
			HttpManager.getSanBiao(params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络请求异常!", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.e("回款计划", content);
					try {
						JSONObject obj = JSON.parseObject(content);
						if (obj.getBooleanValue("success")) {
							List<ZhongBiaoBack> list = FastJsonTools.getBeans(obj.getString("data"), ZhongBiaoBack.class);
							// A null schedule is swapped for an empty one, so the plan view still
							// opens and simply shows no rows.
							if (list == null) {
								list = new ArrayList<ZhongBiaoBack>();
							}
							// A new adapter is built per tap, so the schedule of a previously
							// viewed bid is discarded.
							mPlanListView.setAdapter(new ZhongBiaoBackAdapter(list, mContext));
							showPlan(true);
							// The title shows the bid's name only while the schedule is visible;
							// showPlan(false) puts back the list title.
							mTitle.setText(bean.getNAME());
						} else {
							Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			Toast.makeText(mContext, "请求错误!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	// 在散标列表和回款计划之间切换
	private void showPlan(boolean show) {
		// true shows the schedule and hides both the bid list and the summary header; false
		// reverses all three, so the two modes never show together.
		mPlanListView.setVisibility(show ? View.VISIBLE : View.GONE);
		mListView.setVisibility(show ? View.GONE : View.VISIBLE);
		mBorrowInfo.setVisibility(show ? View.GONE : View.VISIBLE);
		if (!show) {
			mTitle.setText("我的散标");
		}
	}

	@Override
	public void onBackPressed() {
		// 回款计划页先返回散标列表
		if (mPlanListView.getVisibility() == View.VISIBLE) {
			// Leaves the activity open and goes back to the bid list; only a back press from the
			// list falls through to closing.
			showPlan(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			// The title's back view goes through onBackPressed, so it follows the same two-step
			// rule as the hardware back key.
			onBackPressed();
			break;
		}
	}
}
