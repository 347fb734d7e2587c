/*
 * Sets a payment password for the first time from a single new-password field. The field is
 * validated, trimmed and MD5-hashed, then RSA-encrypted together with the user's mobile number and
 * the target path and posted through HttpManager.setPayPwd. A TextWatcher on the field lets the
 * submit button be clicked only while it holds text, and an eye icon switches the field between
 * masked and plain display. A successful reply stores the "ISPAYPWD" flag as "1", shows a fixed
 * success toast and closes the screen; otherwise the server's "msg" is shown.
 */
package com.tordefen.activity.ui.user.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import org.apache.http.Header;

/**
 * 设置支付密码
 */
public class PayPwdSetActivity extends Activity implements
		View.OnClickListener, TextWatcher {

	/** 提交按钮 */
	private TextView mNextView;
	/** 返回按钮 */
	private TextView mLeftView;
	/** 标题 */
	private TextView mTitle;

    /**
     * Kept for use inside the anonymous response handler, where "this" would mean the handler
     * itself.
     */
    private Context mContext;
    /**新密码编辑框*/
    private EditText mPwdEdit;

	/** 显示/隐藏密码*/
	private ImageView mVisiableView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pwd);

		mContext = this;
		initView();
	}

	private void initView() {
		// 顶部导航条
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		// setCompoundDrawables needs bounds set on the drawable, so they are taken from its
		// minimum width and height.
		Drawable backDrawable = getResources().getDrawable(
				R.drawable.back_white_icon);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable, null, null, null);
		mLeftView.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.set_pay_pwd);

		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));

		mNextView = (TextView) findViewById(R.id.next_btn);
		mNextView.setOnClickListener(this);

		mPwdEdit = (EditText) findViewById(R.id.pwd_edit);

		mPwdEdit.addTextChangedListener(this);
		mPwdEdit.setClickable(false);
		// Registering the listener makes the field clickable again, but its clicks reach onClick's
		// default branch and have no effect.
		mPwdEdit.setOnClickListener(this);

		mVisiableView = (ImageView) findViewById(R.id.visibly_btn);
		mVisiableView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.next_btn:
			// An empty field skips the request silently; the 6-15 length rule is enforced in
			// judgeInput.
			if(!StringUtil.isEmpty(mPwdEdit.getText().toString())) {
				setPayPwd();
			}
			break;
		case R.id.visibly_btn:
			Editable etable = mPwdEdit.getText();
			String str = etable.toString();

			// Selected means the password is currently visible, so clicking while selected masks
			// it and clicking while unselected reveals it.
			if (mVisiableView.isSelected()) {
				mVisiableView.setSelected(false);
				// 隐藏密码
				mPwdEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				if (StringUtil.isNotEmpty(str)) {
					// After the transformation changes, the cursor is returned to the end of any
					// existing text so typing continues where it left off.
					mPwdEdit.setSelection(etable.toString().length());
				}
			} else {
				// 显示密码
				mVisiableView.setSelected(true);
				mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				if (StringUtil.isNotEmpty(str)) {
					mPwdEdit.setSelection(etable.toString().length());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Button state follows the field after each edit: empty gives the grey, unclickable
		// background, and any text gives the clickable selector background.
		if (StringUtil.isEmpty(s.toString())) {
			mNextView.setClickable(false);
			mNextView.setBackgroundResource(R.drawable.unclick_bg);
		} else {
			mNextView.setClickable(true);
			mNextView.setBackgroundResource(R.drawable.confirm_btn_selector);
		}
	}

	private void setPayPwd(){

		RequestParams params = new RequestParams();
		// No request is built or sent unless validation passes.
		boolean bool = judgeInput(mPwdEdit);
		if(bool) {
			try {
				// The mobile number, the trimmed and MD5-hashed new password and the server path
				// are each RSA-encrypted with the public key before going into the form.
				params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(this).getUF_MOB()));
				params.put("pay_pwd_new", RsaCodeUtil.encryptByPublicKey(MD5Utils.MD5(mPwdEdit.getText().toString().trim())));//支付密码（新）
				params.put("url",RsaCodeUtil.encryptByPublicKey("mobLogin/v7/addPayPwd"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpManager.setPayPwd(params, new AsyncHttpResponseHandler() {

				// The failure, start and finish callbacks only call the parent handler; this
				// screen shows no progress dialog and adds no handling of its own.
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
				public void onSuccess(int statusCode, Header[] headers, String content) {
					super.onSuccess(statusCode, headers, content);
					Log.e("注册支付密码",content);
					// The reply is parsed as JSON. A true "success" records the flag, shows the
					// fixed success text and finishes, while any other value only toasts the
					// server's "msg".
					JSONObject obj = JSON.parseObject(content);
					String msg = obj.getString("msg");
					if(obj.getBooleanValue("success")){
						SharedManager.getInstance(mContext).saveStringDate("ISPAYPWD", "1");
						Toast.makeText(PayPwdSetActivity.this,"支付密码设置成功",Toast.LENGTH_SHORT).show();
						finish();
					}else {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}


	private boolean judgeInput(EditText et2) {
		// The checks stop at the first failure: an empty field or a length outside 6-15 shows a
		// toast and returns false. For example 5 or 16 characters fail, while 6 pass.
		boolean bool = false;
		String newone = et2.getText().toString();
		if (StringUtil.isEmpty(newone)) {
			Toast.makeText(getApplicationContext(), "请输入新密码",
					Toast.LENGTH_SHORT).show();
		} else if (newone.length() >= 6 && newone.length() <= 15) {
			bool = true;
		} else {
			Toast.makeText(getApplicationContext(), "请输入6-15位密码",
					Toast.LENGTH_SHORT).show();
		}
		return bool;
	}

}
