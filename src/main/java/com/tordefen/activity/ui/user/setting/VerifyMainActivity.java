/*
 * Shows the profile-completion screen, with one row for real-name verification and one for the
 * payment password. Each row is marked done from flags stored in SharedManager, and the next
 * button becomes active only when both are done. Every onResume rereads the passed UserAssert and
 * rebuilds the view, so the statuses reflect changes made in the setup screens. Tapping an
 * unfinished row opens its setup screen. The active button calls checkBound, which queries the
 * user's asset record from the server, hands it to UserFirstRechargeActivity and closes this
 * screen.
 */
package com.tordefen.activity.ui.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.tordefen.activity.model.UserAssert;
import com.tordefen.activity.ui.user.recharge.UserFirstRechargeActivity;
import com.tordefen.activity.util.RsaCodeUtil;

/**
 * 完善资料
 * 
 */
public class VerifyMainActivity extends Activity implements View.OnClickListener
{
	
	private TextView mLeftView;
	private View mAuthenticationItem;
	private View mPayPwdItem;
	/**
	 * Read from the intent extra "userAsset" on each resume. When the extra is missing it is null,
	 * and the status rows and button keep their layout defaults.
	 */
	private UserAssert mUserAssert;
	private TextView mName;
	private TextView mSettingStatus;
	private Button next_btn;
	private TextView mTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_main);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Done here rather than in onCreate so the extra and the status rows are re-read each time
		// the user comes back from a setup screen.
		mUserAssert = (UserAssert)getIntent().getSerializableExtra("userAsset");
		initView();
	}
	
	@SuppressWarnings("deprecation")
	private void initView()
	{
		next_btn = (Button)findViewById(R.id.Button);
		mLeftView = (TextView)findViewById(R.id.tile_left_view);
		// The back arrow needs explicit bounds because setCompoundDrawables, unlike the
		// WithIntrinsicBounds variant, draws nothing for a drawable with empty bounds.
		Drawable backDrawable = getResources().getDrawable(
		    R.drawable.back_white_icon);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
		    backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable, null, null, null);
		mLeftView.setOnClickListener(this);
		
		mTitle = (TextView)findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.perfect_vefify);
		
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		
		mAuthenticationItem = findViewById(R.id.authentication_item);
		mPayPwdItem = findViewById(R.id.pay_pwd_item);
		
		mName = (TextView)findViewById(R.id.real_name_view);
		mSettingStatus = (TextView)findViewById(R.id.pwd_status);
		
		if (mUserAssert != null)
		{
			// Display status comes from SharedManager strings, where "1" means done. Any other
			// value leaves that row at its layout default.
			String iscardid = SharedManager.getInstance(this).getStringDate(
			    "UF_IS_CERT");
			String ispay = SharedManager.getInstance(this).getStringDate(
			    "ISPAYPWD");
			Log.e("是否实名", mUserAssert.getISCARDID());
			if ("1".equals(iscardid))
			{
				String name = UserManager.getUserInfo(this).getUf_name();
				// Masks the first character of the stored name, so "ABC" becomes "*BC". The row's
				// compound drawables are then cleared once verified.
				mName.setText("*" + name.substring(1, name.length()));
				mName.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				    null);
			}
			if (ispay.equals("1"))
			{
				mSettingStatus.setText("已设置");
				mSettingStatus.setCompoundDrawablesWithIntrinsicBounds(null,
				    null, null, null);
			}
			// Only when both flags are "1" does the button get its active background, focus and
			// click listener. Otherwise no listener is set here and taps on it do nothing.
			if ("1".equals(iscardid) && ispay.equals("1"))
			{
				((ImageView)findViewById(R.id.ok_img))
				    .setBackgroundResource(R.drawable.viritified_icon);
				next_btn.setFocusable(true);
				next_btn.setBackgroundResource(R.drawable.confirm_btn_selector);
				next_btn.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						checkBound();
					}
				});
				
			}
		}
		// setOnClickListener replaces any earlier listener, so re-running this on every resume
		// does not stack handlers.
		mAuthenticationItem.setOnClickListener(this);
		mPayPwdItem.setOnClickListener(this);
	}
	
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tile_left_view:
				finish();
				break;
			case R.id.authentication_item:
				// Navigation is decided by the mUserAssert flags, which can differ from the
				// SharedManager values used for display above. Without the extra the rows show their
				// defaults (not done), and a tap opens the matching screen.
				if (mUserAssert == null || !"1".equals(mUserAssert.getISCARDID()))
				{
					Intent intent = new Intent(this,
					    AuthenticationStep1Activity.class);
					startActivity(intent);
				}
				break;
			case R.id.pay_pwd_item:
				if (mUserAssert == null || !"1".equals(mUserAssert.getISPAY()))
				{
					Intent pwdIntent = new Intent(this,
					    PayPwdSetActivity.class);
					startActivity(pwdIntent);
				}
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * Posts the encrypted endpoint path and the encrypted mobile number through
	 * HttpManager.checkBound. Only a response with success true leads on; anything else, or a
	 * parse error, leaves the user on this screen.
	 */
	private void checkBound()
	{
		RequestParams params = new RequestParams();
		try
		{
			params.put("url", RsaCodeUtil
			    .encryptByPublicKey("/userAsset/v7/UserAssertQuery"));
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
			    .getUserInfo(this).getUF_MOB()));
			AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler()
			{
				public void onFailure(Throwable error, String content)
				{
					super.onFailure(error, content);
					Toast.makeText(VerifyMainActivity.this, "网络请求异常!",
					    Toast.LENGTH_SHORT).show();
				}
				
				public void onSuccess(String content)
				{
					super.onSuccess(content);
					try
					{
						JSONObject jsonObject = JSON.parseObject(content);
						if (jsonObject.getBoolean("success"))
						{
							// The bean is built from "data", and then seven of its fields are
							// overwritten with values from the "rows" object. If "rows" is absent,
							// the resulting exception is caught below and nothing happens.
							String data = String
							    .valueOf(jsonObject.get("data"));
							UserAssert bean = FastJsonTools.getBean(data,
							    UserAssert.class);
							JSONObject rows = jsonObject
							    .getJSONObject("rows");
							String ISCARDID = rows.getString("ISCARDID");
							String ISPAY = rows.getString("ISPAY");
							String sign = rows.getString("sign");
							String M_ACCOUNT = rows.getString("M_ACCOUNT");
							String BANK_NAME = rows.getString("bank_name");
							String ACCOUNT = rows.getString("ACCOUNT");
							String REMARK = rows.getString("REMARK");
							
							bean.setISCARDID(ISCARDID);
							bean.setREMARK(REMARK);
							bean.setISPAY(ISPAY);
							bean.setM_ACCOUNT(M_ACCOUNT);
							bean.setBANK_NAME(BANK_NAME);
							bean.setACCOUNT(ACCOUNT);
							bean.setSign(sign);
							
							// The bean travels under the key "userAssert", and this activity then
							// finishes, so going back from the recharge screen does not return
							// here.
							Bundle bundle = new Bundle();
							bundle.putSerializable("userAssert", bean);
							Intent intent = new Intent(
							    VerifyMainActivity.this,
							    UserFirstRechargeActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
							
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				
			};
			HttpManager.checkBound(params, responseHandler);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
}
