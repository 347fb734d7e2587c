/*
 * Signs a user in with phone number and password. The login button reads both fields, and
 * userLogin encrypts them with the RSA helper and posts them through HttpManager. The response
 * handler shows a progress dialog in onStart. When the reply's success flag is set, it decrypts
 * the returned profile fields, stores the profile, records the logged-in state in two preference
 * stores, opens SetPasswordActivity and closes itself. Otherwise it toasts the server message. The
 * close button either just finishes or, when the launching intent asks for it, goes to the main
 * tabs first.
 */
package com.tordefen.activity.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.UserInfoModel;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.ui.main.MainTabActivity;
import com.tordefen.activity.ui.other.lock.SetPasswordActivity;
import com.tordefen.activity.ui.user.findpassword.FindStepOneActivity;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity.util.PhoneUtil;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import org.apache.http.Header;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mAccountEdit;//手机号
    private EditText mPwdEdit;//登录密码
    /**
     * Underlines beneath the two inputs; touching a field gives its underline the actionsheet_gray
     * colour and resets the other to login_line.
     */
    private View line1, line2;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        mContext = this;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mAccountEdit = (EditText) findViewById(R.id.phone_edit);
        mPwdEdit = (EditText) findViewById(R.id.pwd_edit);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        // The account underline starts highlighted, so it looks active before any touch.
        line1.setBackgroundColor(getResources().getColor(R.color.actionsheet_gray));
        findViewById(R.id.cloose_btn).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.forgot_btn).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);

        mAccountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                line1.setBackgroundColor(getResources().getColor(R.color.actionsheet_gray));
                line2.setBackgroundColor(getResources().getColor(R.color.login_line));
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and handles the event normally.
                return false;
            }
        });
        mPwdEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                line2.setBackgroundColor(getResources().getColor(R.color.actionsheet_gray));
                line1.setBackgroundColor(getResources().getColor(R.color.login_line));
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloose_btn:
                // A caller that sets isGoMain to true gets MainTabActivity started before this
                // screen closes; without the extra the default false just finishes, returning to
                // the screen below.
                if(getIntent().getBooleanExtra("isGoMain",false)){
                    Intent intent = new Intent(UserLoginActivity.this,MainTabActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                finish();
                break;
            case R.id.register_btn:
                //跳转到注册第一步页面
                Intent registerIntent = new Intent(this,UserRegisterStepOne.class);
                startActivity(registerIntent);
                break;
            case R.id.forgot_btn:
                //跳转到找回密码第一步页面
                Intent findIntent = new Intent(this,FindStepOneActivity.class);
                startActivity(findIntent);
                break;
            case R.id.login_btn:
                String acount = mAccountEdit.getText().toString();
                String pwd = mPwdEdit.getText().toString();
                // If either field is empty nothing happens and no message is shown; the text is
                // passed on untrimmed.
                if(!StringUtil.isEmpty(acount) && !StringUtil.isEmpty(pwd)){
                    userLogin(acount,pwd);
                }
                break;
        }
    }



    /**
     * 用户登录
     * @param account
     * @param pwd
     */
		private void userLogin(final String account, final String pwd){
			// The dialog is only shown in onStart, and it is dismissed in onSuccess, onFailure and
			// onFinish, so every completion path closes it.
			final CustomProgressDialog dialog = new CustomProgressDialog(this);
				RequestParams params = new RequestParams();
			// An encryption exception is only printed, so the request still goes out with
			// whichever of these three parameters were added before the failure.
			try {
				params.put("uf_mob",  RsaCodeUtil.encryptByPublicKey(account));
				// The password is MD5-hashed before encryption; the same hash is later written to
				// preferences.
				params.put("uf_pwd", RsaCodeUtil.encryptByPublicKey(MD5Utils.MD5(pwd)));
				params.put("url",RsaCodeUtil.encryptByPublicKey("mobLogin/v7/checkMob"));
			} catch (Exception e) {
				e.printStackTrace();
			}
				params.put("ver_no", PhoneUtil.getVersion(mContext));
				params.put("uf_from","5");
				params.put("is_model", PhoneUtil.getDevice());

				HttpManager.userLogin(params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						Log.e("登录信息",content);
						dialog.dismiss();
						try {
							JSONObject jsonObject = JSON.parseObject(content);
							// getBoolean returns a Boolean that is unboxed here, so a reply
							// without a success key throws and ends in the catch below with no
							// message.
							boolean result = jsonObject.getBoolean("success");
							if(result){
								UserInfoModel bean = FastJsonTools.getBean(String.valueOf(jsonObject.get("data")), UserInfoModel.class);
								//获得平台币
								bean.setUf_cc("" + RsaCodeUtil.decryptByPrivateKey(bean.getUf_cc()));
								//id
								bean.setUF_MOB("" + RsaCodeUtil.decryptByPrivateKey(bean.getUF_MOB()));
								//用户名
								bean.setUSERNAME("" + RsaCodeUtil.decryptByPrivateKey(bean.getUSERNAME()));
								//手机号
								bean.setUf_name(RsaCodeUtil.decryptByPrivateKey(bean.getUf_name()));
								// The stored phone number is the one the user typed, not a value
								// from the reply.
								bean.setPhoneNumber(account);
								//自定义平台币
								bean.setUf_strcc(RsaCodeUtil.decryptByPrivateKey(bean.getUf_strcc()));
								//保存用户信息
								UserManager.setUserInfo(mContext,bean);
								// is_login is set to 1 in SharedManager to mark the logged-in
								// state.
								SharedManager.getInstance(mContext).saveIntDate("is_login",1);
								// 另一版本的页面 (activity_*) 在同一存储中读登录状态、手机号与登录密码
								getSharedPreferences("user_info", MODE_PRIVATE).edit().putBoolean("isLoginSucess", true).putString("phone_NUM", account).putString("psw", MD5Utils.MD5(pwd)).commit();
								// A successful login always continues to SetPasswordActivity
								// rather than to the main tabs.
								Intent intent = new Intent(mContext,SetPasswordActivity.class);
								startActivity(intent);
								finish();
							}else{
								// A false success flag shows the server's msg text and leaves the
								// user on this screen to retry.
								Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dialog.dismiss();
					}
					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}


}
