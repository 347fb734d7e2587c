/*
 * Shows the user's real-name verification state and phone number, read from the "user_info"
 * preferences. onCreate first sends the stored phone to the real-name check endpoint, with
 * AuthMesasgeCertCallback handling the reply. It then reads the cached flag, name, ID number and
 * phone, and fills both rows. onResume reads the same keys again and refills the rows, so values
 * changed while the screen was hidden show on return. Both rows share one click listener that is
 * given this activity.
 */
package com.tordefen.activity_me;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.utils.HttpHelper;

public class AuthMesasgeActivity extends BaseActivity {
	private ImageView nameIcon;
	TextView nameText;
	TextView nameNumText;
	private ImageView verificationIcon;
	private TextView verificationText;
	private TextView verificationNumText;
	private RelativeLayout nameLayout;
	private RelativeLayout verificationLayout;
	String userName;
	String userIdCardNo;
	SharedPreferences userPrefs;
	private String phoneNum;
	String certStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_message);
		userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		loadRealNameStatus();
		// Any value other than "1", including the empty default, is treated as unverified below.
		certStatus = userPrefs.getString("UF_IS_CERT", "");// 0表示未验证，1表示已验证
		userName = userPrefs.getString("uf_name", "");
		userIdCardNo = userPrefs.getString("uf_cc", "");
		phoneNum = userPrefs.getString("phone_NUM", "");
		initViews();
		bindClickListeners();
	}

	private void loadRealNameStatus() {
		RequestParams params = new RequestParams();
		SharedPreferences prefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		params.put("uf_mob", prefs.getString("phone_NUM", ""));
		HttpHelper.getClient().get("http://api.lending.example/mobLogin/v2/checkRealName",
				params, new AuthMesasgeCertCallback(this));

	}

	/**
	 * Field initializers run before onCreate, so this listener is built with the activity before
	 * any view exists; it is attached to both rows.
	 */
	private View.OnClickListener clickListener = new AuthMesasgeClickListener(this);

	/**
	 * Must run after initViews, because both layout fields are still null until then.
	 */
	private void bindClickListeners() {
		nameLayout.setOnClickListener(clickListener);
		verificationLayout.setOnClickListener(clickListener);
	}

	private void initViews() {
		nameLayout = (RelativeLayout) findViewById(R.id.auth_message_name_ll);
		nameIcon = (ImageView) findViewById(R.id.auth_message_name_iv);
		nameText = (TextView) findViewById(R.id.auth_message_name);
		nameNumText = (TextView) findViewById(R.id.auth_message_name_num);

		verificationLayout = (RelativeLayout) findViewById(R.id.auth_message_verification_ll);
		verificationIcon = (ImageView) findViewById(R.id.auth_message_verification_iv);
		verificationText = (TextView) findViewById(R.id.auth_message_verification);
		verificationNumText = (TextView) findViewById(R.id.auth_message_verification_num);
		// The phone number is shown whatever the verification state is.
		verificationNumText.setText(phoneNum);

		// Masks everything after the first character. For example, "ABC" gives name_other "BC" of
		// length 2 and shows "A**". Names longer than four characters still show exactly four
		// stars. A verified name must be non-empty, because substring(1, 0) on an empty string
		// throws.
		if (!"1".equals(certStatus)) {
			nameText.setText("身份未验证");
			nameNumText.setText("点此进行验证");
		} else {
			String name_other = userName.substring(1, userName.length());
			String name_first = userName.substring(0, 1);
			if (name_other.length() == 1) {
				nameText.setText(name_first + "*");
			} else if (name_other.length() == 2) {
				nameText.setText(name_first + "*" + "*");
			} else if (name_other.length() == 3) {
				nameText.setText(name_first + "*" + "*" + "*");
			} else {
				nameText.setText(name_first + "*" + "*" + "*" + "*");
			}

			// The ID number is shown as stored, with no masking.
			nameNumText.setText(userIdCardNo);
		}
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate on first start, so the rows are filled twice
		// then.
		userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		certStatus = userPrefs.getString("UF_IS_CERT", "");
		phoneNum = userPrefs.getString("phone_NUM", "");
		if (!"1".equals(certStatus)) {
			nameText.setText("身份未验证");
			nameNumText.setText("点此进行验证");
			// The phone is refreshed in both branches, but the name and ID are re-read only when
			// the user is verified.
			verificationNumText.setText(phoneNum);
		} else {
			userName = userPrefs.getString("uf_name", "");
			userIdCardNo = userPrefs.getString("uf_cc", "");
			String name_other = userName.substring(1, userName.length());
			String name_first = userName.substring(0, 1);
			if (name_other.length() == 1) {
				nameText.setText(name_first + "*");
			} else if (name_other.length() == 2) {
				nameText.setText(name_first + "*" + "*");
			} else if (name_other.length() == 3) {
				nameText.setText(name_first + "*" + "*" + "*");
			} else {
				nameText.setText(name_first + "*" + "*" + "*" + "*");
			}

			verificationNumText.setText(phoneNum);
			nameNumText.setText(userIdCardNo);
		}
	}

	@Override
	protected void onRestart() {
		// Only delegates to the superclass; the refresh happens in onResume.
		super.onRestart();
	}

}
