/*
 * Lets a user set a new password for the phone number given in the "phone_number" extra, then
 * sends them to login. The next button does two jobs, controlled by mAlreadyReset. Before a
 * successful reset it checks the password and calls resetPwd. Once the server accepts the reset,
 * the same button opens UserLoginActivity instead. A second button switches the password field
 * between masked and plain text.
 */
package com.tordefen.activity.ui.user.findpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import org.apache.http.Header;

public class FindStepThreeActivity extends BaseActivity implements View.OnClickListener {
	private TextView mLeftView;
	private TextView mTitle;
	private EditText mPwdEdit;
	private TextView mNextView;
	private ImageView mPwdVisiable;
	private String mPhoneNumber;
	/**
	 * Becomes true only after a successful server reply, and turns the next button into a login
	 * button.
	 */
	private boolean mAlreadyReset = false;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_step_three);
		mPhoneNumber = getIntent().getStringExtra("phone_number");
		mContext = this;
		initView();
	}

	private void initView() {
		findViewById(R.id.title).setBackgroundResource(R.color.white);
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.fidn_pwd);
		mTitle.setTextColor(getResources().getColor(R.color.common_text_color_first));
		mPwdVisiable = (ImageView) findViewById(R.id.visibly_btn);
		mPwdVisiable.setOnClickListener(this);

		mPwdEdit = (EditText) findViewById(R.id.pwd_edit);

		mNextView = (TextView) findViewById(R.id.next_btn);
		
		findViewById(R.id.tile_left_view).setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.next_btn:
			// Once the reset has succeeded, next calls backHome and then opens login with
			// "isGoMain" set to true.
			if (mAlreadyReset) {
				// 跳转到登录页
				backHome();
				Intent intent = new Intent(this, UserLoginActivity.class);
				intent.putExtra("isGoMain", true);
				startActivity(intent);
			} else {
				String password = mPwdEdit.getText().toString();
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// The password must pass StringUtil.rightPwd, which the toast describes as 6 to 15
				// characters.
				if (!StringUtil.rightPwd(password)) {
					Toast.makeText(getApplicationContext(), "请输入6-15位密码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				resetPwd();
			}
			break;
		case R.id.visibly_btn:
			Editable etable = mPwdEdit.getText();
			String pwd = etable.toString();
			// The button's selected state records whether the password is currently shown in plain
			// text. Each click flips that state and the transformation method together.
			if (mPwdVisiable.isSelected()) {

				mPwdVisiable.setSelected(false);
				mPwdEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				if (StringUtil.isNotEmpty(pwd)) {
					// Moves the cursor to the end of the text after the display change. Empty text
					// is skipped.
					mPwdEdit.setSelection(etable.toString().length());
				}
			} else {

				mPwdVisiable.setSelected(true);
				mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				if (StringUtil.isNotEmpty(pwd)) {
					mPwdEdit.setSelection(etable.toString().length());
				}
			}
			break;
		default:
			break;
		}
	}

	private void resetPwd() {

		final RequestParams params = new RequestParams();
		try {
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(mPhoneNumber));
			// The password is MD5-hashed with MD5Utils first, and that hash is then RSA-encrypted.
			params.put("uf_pwd_new", RsaCodeUtil.encryptByPublicKey(MD5Utils
					.MD5(mPwdEdit.getText().toString())));
			params.put("url",RsaCodeUtil.encryptByPublicKey("mobLogin/v7/findPassword"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpManager.resetPwd(params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A network or HTTP failure only shows a toast asking to resubmit, and the reset
				// state is left unchanged.
				Toast.makeText(mContext, "服务器返回异常，请重新提交", Toast.LENGTH_SHORT)
						.show();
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
				Log.e("密码fix", content);

				try {

					JSONObject body = JSON.parseObject(content);
					String msg = body.getString("msg");
					// The server's "msg" is shown before "success" is checked, so the user sees it
					// on both outcomes.
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					// Boolean.valueOf gives false for null or for any text other than "true", so a
					// missing flag counts as failure.
					boolean success = Boolean.valueOf(body
							.getString("success"));
					if (success) {
						mAlreadyReset = true;
						findViewById(R.id.pwd_view).setVisibility(View.GONE);
						findViewById(R.id.modify_view).setVisibility(View.VISIBLE);
						mNextView.setText(R.string.relogin);
						// Hiding the back view leaves next, now labelled relogin, as the only
						// on-screen way forward.
						mLeftView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}

		});
	}
}
