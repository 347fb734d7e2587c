/*
 * Lets the logged-in user change the login password from two fields, the old password and the new
 * one, with a button that shows or hides the new password. The confirm button is enabled only
 * while both fields are non-empty, because each field's text watcher calls checkClickable. On
 * confirm, judgeInput validates the input. The phone number, the MD5 of each trimmed password and
 * the endpoint path are then RSA-encrypted and posted through HttpManager.modifyPwd, with a
 * progress dialog shown while the request runs. A reply whose success flag is true logs the user
 * out and opens the login screen.
 */
package com.tordefen.activity.ui.user.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.util.AppUtil;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;
import com.tordefen.activity.util.ToastUtil;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener,TextWatcher{

    private TextView mLeftView;

    private TextView mTitle;

    private EditText mPwdEdit;
    //原密码
    private EditText mOldPwdEdit;

    private TextView mNextView;

    private ImageView mPwdVisiable;

    private Context mContext;
    /**
     * Chooses what the confirm button does: when true it opens the login screen, otherwise it
     * submits the password change.
     */
    private boolean mLoginStatus;
    private View mInitView;
    private View mSuccessView;

    CustomProgressDialog mdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd);
        mContext = this;
        initView();
    }

    private void initView(){
        mLeftView = (TextView) findViewById(R.id.tile_left_view);
        Drawable backDrawable = getResources().getDrawable(R.drawable.back_white_icon);
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        mLeftView.setCompoundDrawables(backDrawable,null,null,null);
        mLeftView.setOnClickListener(this);

        mTitle = (TextView)findViewById(R.id.title_middle_view);
        mTitle.setText(R.string.modify_login_pwd);

        mLeftView.setTextColor(getResources().getColor(R.color.white));
        mTitle.setTextColor(getResources().getColor(R.color.white));


        mPwdVisiable = (ImageView) findViewById(R.id.visibly_btn);
        mPwdVisiable.setOnClickListener(this);

        mPwdEdit = (EditText) findViewById(R.id.pwd_edit);
        mPwdEdit.addTextChangedListener(this);
        mOldPwdEdit=(EditText)findViewById(R.id.old_pwd);
        mOldPwdEdit.addTextChangedListener(this);

        mNextView = (TextView) findViewById(R.id.next_btn);
        mNextView.setOnClickListener(this);
        // The button starts unclickable; checkClickable enables it once both fields contain text.
        mNextView.setClickable(false);

        mInitView = findViewById(R.id.init_view);
        mSuccessView = findViewById(R.id.screen_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tile_left_view:
                finish();
                break;
            case R.id.next_btn:
                // When mLoginStatus is true the button opens UserLoginActivity and calls backHome;
                // otherwise it runs validation and the request.
                if (mLoginStatus){
                    Intent loginIntent = new Intent(this, UserLoginActivity.class);
                    startActivity(loginIntent);
                    backHome();
                }
                else{
                    doLoginPwd();
                }
                break;
            case R.id.visibly_btn:
                Editable etable = mPwdEdit.getText();
                String oldValue = etable.toString();
                // The selected state of the eye icon records whether the new password is shown in
                // plain text; each tap flips it and swaps the transformation method to match.
                if (mPwdVisiable.isSelected()){
                    mPwdVisiable.setSelected(false);
                    mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // After the display mode changes, the cursor is moved to the end of the text;
                    // the non-empty check skips this when the field is empty.
                    if (StringUtil.isNotEmpty(oldValue))
                        mPwdEdit.setSelection(etable.toString().length());
                }else {
                    mPwdVisiable.setSelected(true);
                    mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if (StringUtil.isNotEmpty(oldValue))
                        mPwdEdit.setSelection(etable.toString().length());
                }
                break;
            default:
                break;

        }
    }
    protected void doLoginPwd(){
        boolean canLogin = judgeInput(mOldPwdEdit, mPwdEdit);
        // The dialog is created before validation, so the request callbacks below can show and
        // dismiss it.
        mdialog = new CustomProgressDialog(ModifyPwdActivity.this);
        if (canLogin){

            try {
                RequestParams param = new RequestParams();
                // Each value is encrypted with the RSA public key, including the endpoint path
                // sent under "url"; the passwords are MD5-hashed before encryption, so the plain
                // text is never put in the request.
                param.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
                param.put("uf_pwd", RsaCodeUtil.encryptByPublicKey(MD5Utils.MD5(mOldPwdEdit.getText().toString().trim())));
                param.put("uf_pwd_new", RsaCodeUtil.encryptByPublicKey(MD5Utils.MD5(mPwdEdit.getText().toString().trim())));
                param.put("url",RsaCodeUtil.encryptByPublicKey("mobLogin/v7/upUserPassword"));

                // onStart shows the dialog, and each of the finish, failure and success callbacks
                // dismisses it.
                HttpManager.modifyPwd(param,new AsyncHttpResponseHandler(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        mdialog.show();


                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                   mdialog.dismiss();

                        Toast.makeText(getApplicationContext(), "网络请求异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                      mdialog.dismiss();

                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        mdialog.dismiss();
                        try {
                            // A reply that fails to parse, or that has no "success" key, throws
                            // inside this try; the catch only prints the trace.
                            JSONObject jsonObject = JSON.parseObject(content);
                            ToastUtil.showWitchString(mContext,jsonObject.getString("msg"));
                            // On success the session is cleared with AppUtil.logout and backHome
                            // runs before the login screen starts, so the user must sign in again
                            // with the new password.
                            if (jsonObject.getBoolean("success")){
                                AppUtil.logout();
                                backHome();
                                Intent loginIntent1 = new Intent(
                                        ModifyPwdActivity.this,
                                         UserLoginActivity.class);
                                startActivity(loginIntent1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                // Reached when building the request fails, for example when reading the user info
                // or encrypting a value throws; no request is sent.
                Toast.makeText(getApplicationContext(), "请求错误!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
    /**
     * Checks in a fixed order and shows a toast only for the first problem: old password empty,
     * new password empty, then a new password length outside 6–15. For example, a new password of
     * "abc12" has length 5 and gets the 6–15 toast. Lengths are counted on the raw text, while
     * doLoginPwd hashes the trimmed text.
     */
    private boolean judgeInput(EditText et1, EditText et2){
        boolean result = false;
        String old = et1.getText().toString();
        String newone = et2.getText().toString();
        if (StringUtil.isEmpty(old)){
            Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
        }
        else if(StringUtil.isEmpty(newone)){
            Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
        }
        else if(newone.length()<6 || newone.length()>15){
            Toast.makeText(getApplicationContext(), "请输入6-15位密码", Toast.LENGTH_SHORT).show();
        }
        else{
            result = true;
        }
        return result;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for edits in either field, since the activity is registered as the watcher on both.
        checkClickable();
    }
    private void checkClickable(){
        String oldPwd = mOldPwdEdit.getText().toString();
        String newPwd = mPwdEdit.getText().toString();

        // Whitespace counts as content here, because the strings are not trimmed before the
        // emptiness check.
        if (StringUtil.isEmpty(oldPwd)||StringUtil.isEmpty(newPwd))
        {
            mNextView.setBackgroundResource(R.drawable.unclick_bg);
            mNextView.setClickable(false);
        }
        else{
            mNextView.setClickable(true);
            mNextView.setBackgroundResource(R.drawable.confirm_btn_selector);
        }
    }
}
