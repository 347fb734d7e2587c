/*
 * Starts registration from a phone number and an optional invitation code. The next button checks
 * that the trimmed number is non-empty and 11 characters long. cheakTuijianma then asks the server
 * whether the invitation code passes, and only on success does getVerifyCode request a
 * verification code. A successful reply to that request opens UserRegisterStepTwo with the phone
 * number and code as extras. The referrer toggle slides the button block down or up by h pixels,
 * worked out once in upUi from screen density. The code field is shown or hidden when the slide
 * ends.
 */
package com.tordefen.activity.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.base.CustomDialog;
import com.tordefen.activity.util.RsaCodeUtil;

import org.apache.http.Header;

public class UserRegisterStepOne extends BaseActivity  implements View.OnClickListener{

	private EditText mPhoneEdit;

	private EditText mReferrerEdit;
	/**
	 * Container of the invitation code input; its visibility follows the selected flag of
	 * mReferrerView.
	 */
	private View mReferrerLayout;
	private TextView mReferrerView,mTitle,mLeftView;
	private Context mContext;
	
	/**
	 * Holds the confirmation dialog most recently built by showDielog.
	 */
	private CustomDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_one);
		mContext = this;
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		button_layout=(LinearLayout) findViewById(R.id.button_layout);
		findViewById(R.id.title).setBackgroundResource(R.color.white);
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		mLeftView.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.register);
		mLeftView.setTextColor(getResources().getColor(R.color.common_text_color_second));
		mTitle.setTextColor(getResources().getColor(R.color.common_text_color_first));
		mReferrerView = (TextView) findViewById(R.id.referrer_view);
		mReferrerView.setOnClickListener(this);
		mReferrerEdit = (EditText) findViewById(R.id.referrer_edit);
		// Starting unselected means the first tap takes the expand branch.
		mReferrerView.setSelected(false);
		mReferrerLayout = findViewById(R.id.referrer_layout);
		tuijian=(LinearLayout) findViewById(R.id.tuijian_people);
		findViewById(R.id.next_btn).setOnClickListener(this);
		mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
		upUi();
	}
  /**
   * Slide distance in pixels for the button block; it stays 0 until upUi runs at the end of
   * initView.
   */
  int h=0;
	public void upUi(){
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		 // Converts 60 dp to pixels: densityDpi / 160 is the density scale, so a 480 dpi screen
		 // gives 3.0 × 60 = 180. The cast below truncates, so 420 dpi gives 157.5 and then 157.
		 double heightPixels =(dm.densityDpi /160.0)*60; 
		 Log.e("dpi", heightPixels+"");
		  h=(int) heightPixels;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.referrer_view:
			// The selected flag is the only record of whether the area is expanded. It flips as
			// soon as the tap arrives, before the animation ends.
			if(mReferrerView.isSelected()){
				mReferrerView.setSelected(false);
				shousuo();
			}else{
				mReferrerView.setSelected(true);
				zhankai();
			}
			break;
		case R.id.next_btn:
			// Empty input is rejected first, so the length message only appears for non-empty
			// numbers.
			if(TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())){
				Toast.makeText(mContext, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Length is counted after trimming, so surrounding spaces don't count; the characters
			// themselves are not checked to be digits.
			if(mPhoneEdit.getText().toString().trim().length()!=11){
				Toast.makeText(mContext, "请输入11位的手机号码！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The invitation check runs even when the code field is empty; the server's success
			// flag alone decides whether a verification code is requested.
			cheakTuijianma();
			break;
		}
		
	}
	
	/**
	 * 提交验证码
	 */
	private void getVerifyCode() {
		RequestParams params =new RequestParams();
		params.put("uf_from","5");
		try {
			// The phone number is trimmed here, whereas the invitation check and the step-two
			// extras use the raw text.
			params.put("uf_mob",RsaCodeUtil.encryptByPublicKey(mPhoneEdit.getText().toString().trim()));
			params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/CheckUserMobRadom"));
		} catch (Exception e) {
			e.printStackTrace();
		}
				HttpManager.sendVerify(params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						error.printStackTrace();
						Log.e("失败", "失败");
						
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
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						Log.e("开始", "开始");
						try {
							Log.e("验证码", content);
							JSONObject obj = JSON.parseObject(content);
							boolean success = obj.getBooleanValue("success");
							// The next page opens only on success, but the server's msg is toasted
							// either way.
							if(success){
								Intent intent = new Intent(mContext,UserRegisterStepTwo.class);
									intent.putExtra("phone_number",mPhoneEdit.getText().toString());
									intent.putExtra("invitation_code",mReferrerEdit.getText().toString());
								startActivity(intent);
							}
							String msg = obj.getString("msg");
							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}
					}
				});

	}
	
	private void showDielog(String phone){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("确认手机号");
		// The message is the send_verify_format string filled in with the phone number.
		builder.setMessage(getString(R.string.send_verify_format, phone));
		builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int arg1) {
				// Confirming requests the verification code and then closes the dialog.
				getVerifyCode();
				d.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog = builder.create(true);
		dialog.show();
	}
	
	public void cheakTuijianma(){
		RequestParams params = new RequestParams();
		try {
			params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/isInvitationPass"));
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(mPhoneEdit.getText().toString()));
			// The invitation code is sent as typed, without encryption, while the url and phone go
			// through the public-key helper.
			params.put("invitationcode", mReferrerEdit.getText().toString());
			
			HttpManager.checkTuijianma(params, new AsyncHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}
				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
				}
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.e("注册推荐人", content);
					try {
					JSONObject obj = JSON.parseObject(content);
					String msg = obj.getString("msg");
					// getBooleanValue yields false when the key is missing, so such a reply falls
					// through to the toast branch.
					boolean success=obj.getBooleanValue("success");
					if(success){
						getVerifyCode();
					}else{
						Toast.makeText(UserRegisterStepOne.this, msg, Toast.LENGTH_SHORT).show();
						
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
						
				}
				
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * button_layout is the block moved by the slide animations.
	 */
	LinearLayout button_layout,tuijian;
	
	
	public void shousuo(){
		Animation xialaAnimation = shangla();
		button_layout.startAnimation(xialaAnimation);
		// The listener is attached right after startAnimation, before any frame has run, so
		// onAnimationEnd still fires for this slide.
		xialaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// When the slide up finishes, the code field is hidden and a zero-distance
				// translation replaces the finished animation on the block.
				mReferrerLayout.setVisibility(View.GONE);
				TranslateAnimation animation2 = new TranslateAnimation(0, 0f, 0, 0f);
				button_layout.setAnimation(animation2);
			} 
		});
		
	}
	public void zhankai(){
		Animation xialaAnimation = xiala();
		button_layout.startAnimation(xialaAnimation);
		xialaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// When the slide down finishes, the code field is shown and the same zero-distance
				// translation is set on the block.
				mReferrerLayout.setVisibility(View.VISIBLE);
				TranslateAnimation animation2 = new TranslateAnimation(0, 0f, 0, 0f);
				button_layout.setAnimation(animation2);
			} 
		});
		
	}
	
	 public Animation xiala(){//fromYDelta始位置 toYDelta结束位置
		 // Moves the block from its place down by h pixels over 500 ms, slowing toward the end;
		 // with h at 180 it ends 180 pixels lower.
		 TranslateAnimation animation = new TranslateAnimation(0, 0, 0, h); //位移
		 animation.setInterpolator(new DecelerateInterpolator());
		 animation.setDuration(500);                           //设置间隔时间
		 return animation;
	 }
	 public Animation shangla(){
		 // Mirror of xiala: moves the block up by h pixels over the same 500 ms with the same
		 // deceleration.
		 TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0-h); //位移
		 animation.setInterpolator(new DecelerateInterpolator());
		 animation.setDuration(500);                           //设置间隔时间
		 return animation;
	 }

	
}
