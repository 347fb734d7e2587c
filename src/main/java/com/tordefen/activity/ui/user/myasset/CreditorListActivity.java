/*
 * Lists the claims behind one purchased asset and opens the detail screen for a tapped claim.
 * onCreate reads the asset id, binds the views and the click listener, then requests the claim
 * list. The success handler parses each entry into a ZhaiQuanInfo, stores the entries in list,
 * hands them to a CreditorAdapter and shows their count. A tap passes the chosen claim, plus the
 * "asset" extra this screen itself received, on to CreditorDetailActivity, which needs both.
 */
package com.tordefen.activity.ui.user.myasset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.CreditorAdapter;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.ZhaiQuanInfo;
import com.tordefen.activity.util.RsaCodeUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditorListActivity extends Activity {

	/**
	 * Claims from the last successful response. It is null before that; the list view then has no
	 * adapter and so no rows to tap.
	 */
	private ArrayList<ZhaiQuanInfo> list;
	/**
	 * Purchase id from the "asset_id" extra, sent as buy_id.
	 */
	private String mAssetID;
	private Context mContext;
	
    private TextView mLeftView,mTitle,mCreditorView;
	private ListView mListView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditor);
		mAssetID = getIntent().getStringExtra("asset_id");
		mContext = this;
		initView();
		getListData();
	}

	/**
	 * 查询债权列表
	 */
	private void getListData() {
		try {
			RequestParams params = new RequestParams();
			// The user's mobile number is encrypted before sending. If UserManager.getUserInfo
			// returns null, getUF_MOB throws and the outer catch shows the error toast.
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
					.getUserInfo(this).getUF_MOB()));
			params.put("buy_id",mAssetID);
			params.put("url",
					RsaCodeUtil.encryptByPublicKey("userAsset/v7/serchProduct"));
			HttpManager.getCreditorList(params, new AsyncHttpResponseHandler() {
				// Failure, start and finish only delegate to the base handler, so a failed request
				// leaves the list empty without a message.
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					super.onSuccess(statusCode, headers, content);
					Log.e("购买信息", content);

					try {
						JSONObject obj = new JSONObject(content);
						boolean flag = obj.getBoolean("success");
						if (flag) {
							JSONArray array = obj.getJSONArray("data");
							// Each entry must carry all nine keys read below. A missing key throws
							// JSONException, which is caught, and nothing is shown because the
							// adapter is set only after the loop.
							list = new ArrayList<ZhaiQuanInfo>();
							for (int i = 0; i < array.length(); i++) {
								ZhaiQuanInfo zhaiQuanInfo = new ZhaiQuanInfo();
								zhaiQuanInfo.setBO_AMT_T(array.getJSONObject(i)
										.getString("BO_AMT_T"));
								zhaiQuanInfo.setBO_TIT(array.getJSONObject(i)
										.getString("BO_TIT"));
								zhaiQuanInfo.setBUY_BO_AMT(array
										.getJSONObject(i)
										.getString("BUY_BO_AMT"));
								zhaiQuanInfo.setBO_EA(array.getJSONObject(i)
										.getString("BO_EA"));
								zhaiQuanInfo.setBO_PERI(array.getJSONObject(i)
										.getString("BO_PERI"));
								zhaiQuanInfo.setBO_PERI_SU(array.getJSONObject(
										i).getString("BO_PERI_SU"));
								zhaiQuanInfo.setPRO_SDATE(array.getJSONObject(i)
										.getString("PRO_SDATE"));
								zhaiQuanInfo.setBO_PNAME(array.getJSONObject(i)
										.getString("BO_PNAME"));
								// BO_CODE is stored as bo_code, which CreditorDetailActivity sends
								// to fetch the repayment schedule.
								zhaiQuanInfo.setBo_code(array.getJSONObject(i)
										.getString("BO_CODE"));
								list.add(zhaiQuanInfo);
							}
							CreditorAdapter adapter = new CreditorAdapter(mContext);
							adapter.setData(list);
							mListView.setAdapter(adapter);
							mCreditorView.setText(""+list.size());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "网络请求错误",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void initView() {
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable backDrawable = getResources().getDrawable(
				R.drawable.back_white_icon);
		backDrawable.setBounds(0, 0,
				backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable, null, null, null);
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText("债权列表");
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		mCreditorView = (TextView)findViewById(R.id.creditor_count);
		mListView = (ListView) findViewById(R.id.list_view);
		// 设置监听器
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used directly as an index into list, the same list given to the
				// adapter.
				ZhaiQuanInfo quanInfo = list.get(position);
				Intent quan = new Intent(mContext, CreditorDetailActivity.class);
				quan.putExtra("ZhaiQuanInfo", quanInfo);
				// Forwards the "asset" extra unchanged. CreditorDetailActivity reads its start
				// date and rate, so this screen must itself be started with that extra.
				quan.putExtra("asset", getIntent().getSerializableExtra("asset"));
				startActivity(quan);
			}
		});
	};

}
