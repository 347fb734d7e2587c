/*
 * Handles the second registration step: it shows the phone number passed in from the previous
 * screen, runs a 60-second countdown on the resend control, and submits the verification code and
 * password to create the account. The countdown is driven by mHandler messages with what 1.
 * onCreate starts it, and getVerifyCode restarts it after a successful resend; mSecondCount
 * carries the remaining seconds from one tick to the next. onClick checks the input and calls
 * register, which RSA-encrypts the phone number and an MD5 hash of the password before posting
 * through HttpManager. On success it returns to the home stack and opens the login screen.
 */
package com.tordefen.activity.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import org.apache.http.Header;

public class UserRegisterStepTwo extends BaseActivity implements View.OnClickListener{

    private EditText mPwdEdit;
    private EditText mVerifyEdit;
    private Context mContext;
    private TextView mPhoneFormat;
    private ImageView mPwdVisiable;
    private TextView mResendView;
    private String mInvitationCode;
    /**
     * Counts resend requests. It starts at 0 and is only ever decremented after a successful
     * resend, so in this class it never equals 1 and getVerifyCode always adds the type parameter.
     */
    private int mSendCount = 0;
    private String mPhoneNum;
    /**
     * A progress dialog is created on each register call and shared with that request's callbacks,
     * which dismiss it.
     */
    CustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_two);
        // Both extras come from the launching screen. Whatever arrives as the invitation code is
        // forwarded unchanged as invitationcode in register.
        mPhoneNum = getIntent().getStringExtra("phone_number");
        mInvitationCode = getIntent().getStringExtra("invitation_code");
        mContext = this;
        initView();
        // Resend stays disabled until the first countdown ends; message 1 starts that countdown at
        // once.
        mResendView.setClickable(false);
        mHandler.sendEmptyMessage(1);
    }
    private TextView mLeftView;
    private TextView mTitle;
    private void initView() {
        findViewById(R.id.title).setBackgroundResource(R.color.white);
        mLeftView = (TextView) findViewById(R.id.tile_left_view);
        mLeftView.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title_middle_view);
        mTitle.setText(R.string.register);
        mLeftView.setTextColor(getResources()
                .getColor(R.color.common_text_color_second));
        mTitle.setTextColor(getResources()
                .getColor(R.color.common_text_color_first));
        mPhoneFormat = (TextView) findViewById(R.id.phone_format);
        // The verify_format string is filled in with the phone number from the intent.
        mPhoneFormat.setText(getString(R.string.verify_format, mPhoneNum));
        mPwdVisiable = (ImageView) findViewById(R.id.visibly_btn);
        mPwdVisiable.setOnClickListener(this);
        mPwdEdit = (EditText) findViewById(R.id.pwd_edit);
        mVerifyEdit = (EditText) findViewById(R.id.verify_edit);
        mResendView = (TextView) findViewById(R.id.resend_view);
        mResendView.setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.modify).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title back control and the modify link both just finish this activity, returning
            // the user to the previous screen in the task.
            case R.id.tile_left_view:
            case R.id.modify:
                finish();
                break;
            case R.id.visibly_btn:
                Editable text = mPwdEdit.getText();
                String pwd = text.toString();
                // The eye icon's selected state records whether the password is shown as plain
                // text. Clicking a selected icon masks the password again; clicking an unselected
                // one reveals it.
                if(mPwdVisiable.isSelected()){
                    mPwdVisiable.setSelected(false);
                    mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Swapping the transformation method redraws the text. Setting the selection
                    // to the text length keeps the cursor after the last character, and the empty
                    // check skips this when nothing has been typed.
                    if(StringUtil.isNotEmpty(pwd)){
                     mPwdEdit.setSelection(text.toString().length());
                    }
                }else{
                    mPwdVisiable.setSelected(true);
                    mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if(StringUtil.isNotEmpty(pwd)){
                        mPwdEdit.setSelection(text.toString().length());
                    }
                }
                break;
            case R.id.resend_view:
                getVerifyCode();
                break;
            case R.id.next_btn:
                // The checks run in order: code present, password present, then
                // StringUtil.rightPwd. The first check that fails shows its toast and stops, so
                // register runs only when all three pass.
                String verifyCode = mVerifyEdit.getText().toString();
                String pwd2= mPwdEdit.getText().toString();
                if(TextUtils.isEmpty(verifyCode)){
                    Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(pwd2)){
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                }else if(!StringUtil.rightPwd(pwd2)){
                    Toast.makeText(getApplicationContext(), "请输入6-15位密码", Toast.LENGTH_SHORT).show();
                }else{
                    register();
                }
                break;
        }
    }
    /**
     * Seconds left in the resend countdown. It is reset to 60 when it reaches 0, so the next
     * countdown starts full.
     */
    private int mSecondCount = 60;

    /**
     * Each what 1 message renders one tick and reposts itself one second later. For example,
     * starting at 60 it shows 60, 59, down to 1, and the 61st message, about 60 seconds in, finds
     * 0 and enables resend. Resend is unclickable while a chain runs, so only one chain posts at a
     * time.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mSecondCount > 0) {
                        mResendView.setTextColor(getResources().getColor(R.color.common_text_color_second));
                        mResendView
                                .setText(getString(R.string.resend_format, mSecondCount + ""));
                        mSecondCount--;
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        Log.e("shen","shen");
                        // When the countdown finishes, resend becomes clickable and shows the
                        // resend_voice_verify text in red.
                        mResendView.setClickable(true);
                        mSecondCount = 60;
                        mResendView.setText(R.string.resend_voice_verify);
                        mResendView.setTextColor(getResources().getColor(R.color.common_red));
                    }
                    break;
            }
        }

    };
    private void register() {
        dialog = new CustomProgressDialog(this);
        dialog.show();
        RequestParams params = new RequestParams();
        // The trimmed password is MD5-hashed first and that hash is then RSA-encrypted, so the
        // request carries neither the raw password nor the bare hash.
        String password = MD5Utils.MD5(mPwdEdit.getText().toString().trim());

        try {
            params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(mPhoneNum));
            params.put("uf_pwd", RsaCodeUtil.encryptByPublicKey(password));
            // The endpoint path travels as an encrypted url parameter alongside the account
            // fields.
            params.put("url",RsaCodeUtil.encryptByPublicKey("mobLogin/v7/AddMobUser"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // uf_from is a fixed value, the same one getVerifyCode sends.
        params.put("uf_from", "5");
        params.put("random",  mVerifyEdit.getText().toString().trim());
        params.put("invitationcode", mInvitationCode);
        HttpManager.register(params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                dialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the dialog is dismissed here as
                // well as in those callbacks.
                dialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                dialog.dismiss();
                try{
                    Log.e("注册请求",content);
                    JSONObject obj=JSON.parseObject(content);
                    String msg=obj.getString("msg");
                    boolean success = obj.getBooleanValue("success");
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    // BaseActivity.backHome is called only when success is true, and then the
                    // login screen is started with isGoMain set to true. Otherwise only the
                    // server's msg toast appears and the user stays on this screen.
                    if(success){
                        BaseActivity.backHome();
                        Intent intent = new Intent(UserRegisterStepTwo.this,UserLoginActivity.class);
                        intent.putExtra("isGoMain",true);
                        startActivity(intent);
                    }
                }catch (Exception e){
                }

            }
        });

    }

    private void getVerifyCode() {
        RequestParams params = new RequestParams();
        if (mSendCount != 1)
            params.put("type", "yuyin");
        params.put("uf_from", "5");
        try
        {
            params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(mPhoneNum));
            params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/CheckUserMobRadom"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpManager.sendVerify(params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                error.printStackTrace();
                Log.e("失败","失败");
                // Re-enables resend so a failed request can be retried right away, without waiting
                // for a countdown.
                mResendView.setClickable(true);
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
                Log.e("开始","开始");
                // Resend is enabled first and disabled again only if the server reports success.
                // In that case the countdown restarts from mSecondCount, which is already back at
                // 60. A reply with success false leaves resend clickable for another try.
                mResendView.setClickable(true);
                try{
                    Log.e("验证码",content);
                    JSONObject obj=JSON.parseObject(content);
                    boolean success = obj.getBooleanValue("success");
                    if(success){
                        mResendView.setClickable(false);
                        mSendCount --;
                        mHandler.sendEmptyMessage(1);
                    }
                    String msg=obj.getString("msg");
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                }
            }
        });
    }
}
