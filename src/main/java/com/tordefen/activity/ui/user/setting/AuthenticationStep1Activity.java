/*
 * Collects a real name and an ID number, checks them locally and submits them for verification
 * through HttpManager.authentication. Edits to either field trigger checkClickable, which enables
 * and restyles the next button only while both fields have text. onClick then rejects blank input,
 * a length other than 15 or 18, and anyone verifyAge reports as under 18, before calling
 * reqShiMing. On a success reply the name and ID returned by the server are decrypted, written
 * into the stored user info with UF_IS_CERT set to "1", and the screen closes.
 */
package com.tordefen.activity.ui.user.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.UserInfoModel;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AuthenticationStep1Activity extends BaseActivity implements View.OnClickListener ,TextWatcher{
	private Context mContext;
	private TextView mLeftView;
	private TextView mTitle;
	private View mSubmitView;
	private EditText mNameEdit;
	private EditText mIcEdit;
	CustomProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication_one);
		mContext = this;
		initView();
	}

	private void initView() {
		mLeftView = (TextView)findViewById(R.id.tile_left_view);
		Drawable backDrawable = getResources().getDrawable(
				R.drawable.back_white_icon);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable, null, null, null);
		mLeftView.setOnClickListener(this);
		mTitle = (TextView)findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.person_verify);
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		
		mSubmitView = findViewById(R.id.next_btn);
		// Starts disabled; afterTextChanged re-evaluates it after every edit of either field.
		mSubmitView.setClickable(false);
		mSubmitView.setOnClickListener(this);
		
		mNameEdit = (EditText) findViewById(R.id.name_edit);
		mIcEdit = (EditText) findViewById(R.id.ic_edit);
		mNameEdit.addTextChangedListener(this);
		mIcEdit.addTextChangedListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.next_btn:
			String name = mNameEdit.getText().toString().trim();
			String acc = mIcEdit.getText().toString().trim();
			// Values are trimmed here, so input made only of spaces counts as empty even though
			// checkClickable, which does not trim, enabled the button.
			if(TextUtils.isEmpty(name)||TextUtils.isEmpty(acc)){
				Toast.makeText(getApplicationContext(), "请输入身份证号和真实姓名", Toast.LENGTH_SHORT).show();
				break;
			}
			// Length is the only format check; if the birth date digits fail to parse, verifyAge
			// returns false and the request still goes out.
			if (acc.trim().length() != 18 && acc.trim().length() != 15) {
				Toast.makeText(getApplicationContext(), "请输入15或者18位身份证号码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(verifyAge(acc)){
				Toast.makeText(getApplicationContext(), "当前用户未满18岁", Toast.LENGTH_SHORT).show();
				break;
			}
			reqShiMing(name, acc);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求实名认证
	 * @param name
	 * @param acc
	 */
	protected void reqShiMing(String name, String acc) {
		dialog = new CustomProgressDialog(this);
		dialog.show();
		
		try {
			// 参数
			RequestParams params = new RequestParams();
			
			// The mobile number, ID number, name and endpoint path are all RSA-encrypted with the
			// public key, while uf_from goes as the plain string "5".
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("uf_cc", RsaCodeUtil.encryptByPublicKey(acc)); //身份证
			params.put("uf_name", RsaCodeUtil.encryptByPublicKey(name));
			params.put("uf_from", "5");
			params.put("url", RsaCodeUtil.encryptByPublicKey("mobLogin/v7/checkUserNameCert"));
			
			AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					// The dialog is dismissed before parsing, so a malformed reply is only logged
					// by the catch below and the screen stays open.
					dialog.dismiss();
					try {
						JSONObject parseObject = JSON.parseObject(content);
						String msg=parseObject.getString("msg");
						
						if(parseObject.getBoolean("success")){
							
							// The server's data object returns uf_cc and uf_name in encrypted
							// form; they are decrypted with the private key and saved through
							// UserManager.setUserInfo, so later screens read the verified values.
							JSONObject jsonObject = parseObject.getJSONObject("data");
							String uf_cc = jsonObject.getString("uf_cc");
							String uf_name = jsonObject.getString("uf_name");
							
							UserInfoModel userInfo = UserManager.getUserInfo(mContext);
							userInfo.setUf_cc( RsaCodeUtil.decryptByPrivateKey(uf_cc));
							userInfo.setUf_name(RsaCodeUtil.decryptByPrivateKey(uf_name));
							userInfo.setUF_IS_CERT("1");
							
							UserManager.setUserInfo(mContext,userInfo);
							
							Toast.makeText(AuthenticationStep1Activity.this, "实名认证成功", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(AuthenticationStep1Activity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络请求异常!", Toast.LENGTH_SHORT).show();
				}
				
			};
			
			HttpManager.authentication(params, handler);
			
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "网络请求出错!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 根据身份证号中的出生日期判断是否未满18岁
	 */
	private boolean verifyAge(String verifyStr) {
		Boolean verify = false;
		try {
			// 15位身份证的出生日期为6位(yyMMdd)，18位为8位(yyyyMMdd)
			String subString = verifyStr.length() == 15 ? "19" + verifyStr.substring(6, 12) : verifyStr.substring(6, 14);
			Integer subAge = Integer.valueOf(subString);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String format = sdf.format(new Date());
			if (!StringUtil.isEmpty(format)) {
				Integer nowAge = Integer.valueOf(format);
				int i = (nowAge - subAge) / 10000 ;
				if (i < 18) {
					verify = true;
				} 
			}
		} catch (Exception e) {
			verify = false;
		}
		return verify;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		checkClickable();
	}
	
	/**
	 * Uses the raw, untrimmed text, so the button's look and clickability follow exactly what the
	 * fields contain.
	 */
	private void checkClickable() {
		String name=mNameEdit.getText().toString();
		String ic=mIcEdit.getText().toString();
		
		if (StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(ic)) {
			mSubmitView.setClickable(true);
			mSubmitView.setBackgroundResource(R.drawable.confirm_btn_selector);
		} else {
			mSubmitView.setClickable(false);
			mSubmitView.setBackgroundResource(R.drawable.unclick_bg);
		}
	}
}
