/*
 * Detail screen for one purchased asset, passed as a UserShengouBean in the "asset_model" extra.
 * boundViewValue fills in amounts, dates and the bond count, then styles the screen by the quit
 * status code, enabling the exit button only for status "4". getHetong asks the server for the
 * contract path. With type 0, called from onCreate for status "8", it only hides the contract row
 * when the server reports no success; with type 1, from the contract tap, it downloads the file to
 * the external cache directory, and mHandler opens the result in MuPDFActivity. The exit button
 * asks for confirmation in a CustomDialog and then sends the quit request.
 */
package com.tordefen.activity.ui.user.myasset;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.UserShengouBean;
import com.tordefen.activity.tasks.DownloadTask;
import com.tordefen.activity.ui.base.CustomDialog;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

public class AssetDetailActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private TextView mLeftView, mTitle,mRemainDay,mType , 
	//余额，昨日收益什么的
			mAcumulativeIncome,mYesterdayIncome ,
	//投入的本金，年收益什么的
			mJoinAsset, mYearInterest,
		 mJoinDate,mQuiteDate,mOutoDate,mZaiquanCount ;
	private UserShengouBean mShengouBean;
	private TextView next_btn;
	/**
	 * One animation instance is shared by the remaining-days, status and red-point views.
	 */
	Animation anim;
	/**
	 * Shared by the contract and quit requests: shown in onStart and dismissed on success or
	 * failure.
	 */
	private ProgressDialog mDialog;
	private View mRedLine;
	private ImageView mRedPoint;
	private TextView mContract;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_detail);
		mShengouBean = (UserShengouBean) getIntent().getSerializableExtra("asset_model");
		mContext = this;
		mDialog = new ProgressDialog(this);
		initView();
		// The bean and its quit status must be present, since both are dereferenced directly;
		// initView runs first so mContract exists before a contract response can hide it.
		if(mShengouBean.getQuit_sta().equals("8")){
			getHetong(0);
		}
	}

	private void initView() {
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable backDrawable = getResources().getDrawable(
				R.drawable.back_white_icon);
		// setCompoundDrawables draws nothing without bounds, so they are taken from the drawable's
		// own minimum size.
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable, null, null, null);
		mLeftView.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(mShengouBean.getPro_name());
		
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		
		mAcumulativeIncome = (TextView) findViewById(R.id.user_all_count);
		mYesterdayIncome   = (TextView) findViewById(R.id.user_unusable_count);
		mJoinAsset     = (TextView) findViewById(R.id.capital_view);
		mYearInterest  = (TextView) findViewById(R.id.interest_view);
		mRemainDay     = (TextView) findViewById(R.id.remain_view);
		
		mJoinDate   = (TextView) findViewById(R.id.join_date);
		mQuiteDate  = (TextView) findViewById(R.id.quite_date);
		mOutoDate   = (TextView) findViewById(R.id.outo_date);
		mZaiquanCount=(TextView) findViewById(R.id.zaiquan_count);
		mType = (TextView) findViewById(R.id.type);
		mRedPoint = (ImageView) findViewById(R.id.red_point);
		mRedLine = findViewById(R.id.red_line);
		
		next_btn = (TextView) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);
		findViewById(R.id.creditor).setOnClickListener(this);
		mContract = (TextView) findViewById(R.id.contract);
		mContract.setOnClickListener(this);
		boundViewValue();
	}
	
	//绑定值到view
	private void boundViewValue(){
		// Amounts go through StringUtil.keepTwo before display; dates and the bond count are shown
		// as received.
		mAcumulativeIncome.setText(StringUtil.keepTwo(mShengouBean.getEa_amt_t()));
		mYesterdayIncome.setText(StringUtil.keepTwo(mShengouBean.getEa_amt_yd()));
		mJoinAsset.setText(StringUtil.keepTwo(mShengouBean.getBuy_amt()));
		mYearInterest.setText(StringUtil.keepTwo(mShengouBean.getPro_interest_rate()));
		// Disabled by default; only the status "4" branch below enables it and gives it the
		// confirm background.
		next_btn.setClickable(false);
		mJoinDate.setText(mShengouBean.getAddin_time());
		mQuiteDate.setText(mShengouBean.getLock_date());
		mOutoDate.setText(mShengouBean.getEndin_time());
		mZaiquanCount.setText(mShengouBean.getBond_count());
		//退出状态 2锁定中 4可退出 6退出中 8已退出
		if(mShengouBean.getQuit_sta().equals("6")){
			mRemainDay.setVisibility(View.GONE);
			mType.setText("退出中");
			mType.setTextColor(getResources().getColor(R.color.common_text_color_second));
			mRedLine.setBackgroundColor(getResources().getColor(R.color.common_text_color_second));
			mRedPoint.setBackgroundResource(R.drawable.grey_point);
		}else if(mShengouBean.getQuit_sta().equals("2")){
			// Only the locked state fills the remaining-days view; for a status other than 2, 4, 6
			// or 8 no branch runs and the views keep their layout defaults.
			mRemainDay.setText("剩余："+mShengouBean.getLoadnum() + "天");
			mType.setText("锁定中");
		}else if (mShengouBean.getQuit_sta().equals("4")) {
			mRemainDay.setVisibility(View.GONE);
			next_btn.setClickable(true);
			next_btn.setBackgroundResource(R.drawable.confirm_btn_selector);
			mType.setText("可退出");
		}else if (mShengouBean.getQuit_sta().equals("8")) {
			((TextView)findViewById(R.id.out_time)).setText("退出时间");
			// For exited assets the date row is relabelled and shows the quit time in place of the
			// lock date set above.
			mQuiteDate.setText(mShengouBean.getQuitin_time());
			mRemainDay.setVisibility(View.GONE);
			mType.setText("已退出");
			mType.setTextColor(getResources().getColor(R.color.common_text_color_second));
			mRedLine.setBackgroundColor(getResources().getColor(R.color.common_text_color_second));
			mRedPoint.setBackgroundResource(R.drawable.grey_point);
		}
		anim = AnimationUtils.loadAnimation(this, R.anim.licaiinfo_anim);
		// reset() rewinds the animation before it is attached to the three views.
		anim.reset();
		mRemainDay.setAnimation(anim);
		mType.setAnimation(anim);
		mRedPoint.setAnimation(anim);
	}
	
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// msg.what is ignored; msg.obj must be the Uri of the downloaded file.
			Uri uri = (Uri) msg.obj;
			readPDF(uri);
		};
	};
	
	/*
	 * 跳转到pdf文件查看界面
	 */
	private void readPDF(Uri uri){
		// The reader receives the file as an ACTION_VIEW intent with the Uri as its data.
		Intent intent = new Intent(this , MuPDFActivity.class);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(intent);
	}
	
	/*
	 * 获取合同下载地址
	 */
	private void getHetong(final int type) {
		// The type decides what a response means: 0 only checks whether a contract exists and
		// hides the contract row and its divider if not; 1 downloads the file or shows the server
		// message.
		RequestParams params = new RequestParams();
		try {
			params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/getContractPath"));
			params.put("buy_id", mShengouBean.getBuy_id());
			HttpManager.getLicaiContract(params, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					mDialog.show();
					Log.v("start", "kaishile");
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					mDialog.dismiss();
					JSONObject parseObject = JSON.parseObject(content);
					String msg = parseObject.getString("msg");
					// The dialog is already dismissed; a type 0 success does nothing more and so
					// leaves the contract row visible.
					if (parseObject.getBoolean("success")) {						
						if(type == 1){
							String contractPath = parseObject.getJSONObject("data").getString("REPATH");
							// The file name is the text after the last slash, e.g. "docs/c1.pdf"
							// gives "c1.pdf"; a path with no slash gives lastIndexOf -1, so the
							// whole path is used.
							String fileName = contractPath.substring(contractPath.lastIndexOf("/")+1, contractPath.length());
							// mHandler goes to DownloadTask; its handleMessage opens the reader
							// for whatever Uri arrives in msg.obj.
							new DownloadTask(contractPath, AssetDetailActivity.this.getExternalCacheDir() + "/" + fileName, mHandler).execute();
						}
					} else {
						if(type == 1){
							Toast.makeText(AssetDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
						}else{
							mContract.setVisibility(View.GONE);
							findViewById(R.id.line).setVisibility(View.GONE);
						}
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {

					super.onFailure(error, content);
					mDialog.dismiss();
					Log.v("failure", "失败了");
					// Network failures show this toast for both types, including the status check
					// made from onCreate.
					Toast.makeText(mContext, "网络请求异常!", Toast.LENGTH_SHORT)
							.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.creditor:
			// The creditor list gets both the buy id and the whole bean.
			Intent intent1 = new Intent(this , CreditorListActivity.class);
			intent1.putExtra("asset_id", mShengouBean.getBuy_id());
			intent1.putExtra("asset", mShengouBean);
			startActivity(intent1);
			break;
		case R.id.contract:
			getHetong(1);
			break;
		case R.id.next_btn:
			//退出
			final CustomDialog.Builder builder = new CustomDialog.Builder(
					this);
			builder.setMessage("确认退出");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							RequestParams params = new RequestParams();
							try {
								// The phone number comes from SharedManager under "UF_MOB" and is
								// encrypted in the same way as the endpoint path.
								params.put(
										"uf_mob",
										RsaCodeUtil
												.encryptByPublicKey(SharedManager
														.getInstance(
																AssetDetailActivity.this)
														.getStringDate(
																"UF_MOB")));
								params.put("url", RsaCodeUtil.encryptByPublicKey("/userAsset/v7/UserBuyProQuit"));
								params.put("buy_id", mShengouBean.getBuy_id());
								HttpManager.quitLicaiProduct(params, new AsyncHttpResponseHandler() {
									
									@Override
									public void onStart() {
										super.onStart();
										mDialog.show();
									}
									
									@Override
									public void onFailure(Throwable error, String content) {
										super.onFailure(error, content);
										mDialog.dismiss();
										Toast.makeText(mContext, "网络请求异常!", Toast.LENGTH_SHORT).show();
									}
									
									@Override
									public void onSuccess(String content) {
										super.onSuccess(content);
										mDialog.dismiss();
										JSONObject parseObject = JSON.parseObject(content);
										// A quit counts as done only when success is true and msg
										// is not the literal "Nothing"; otherwise the server
										// message is appended to the failure toast.
										if(parseObject.getBoolean("success")&&!"Nothing".equals(parseObject.getString("msg"))){
											Toast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(mContext, "退出失败"+parseObject.getString("msg"), Toast.LENGTH_SHORT).show();
										}
									}
								});
								// The confirm dialog closes once the request is queued; if
								// building the parameters throws, this line is skipped and the
								// dialog stays open.
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			builder.setNegativeButton("再想想",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			CustomDialog dialog = builder.create(true);
			dialog.show();
			break;
		}
	}
}
