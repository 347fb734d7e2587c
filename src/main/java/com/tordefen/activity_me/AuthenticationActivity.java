/*
 * Collects a name and ID number and posts them, with the mobile read from "user_info", to the
 * name-certification endpoint, where AuthenticationCertCallback handles the reply. The send
 * button's listener is given this activity. submitCertification is final and package-private, so
 * classes in this package can call it.
 */
package com.tordefen.activity_me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AuthenticationActivity extends BaseActivity {
	private Button sendButton;
	EditText nameEdit;
	EditText numEdit;
	SharedPreferences userPrefs;
	private String mobile;
	private String cachedValue;
	private String[] splitParts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication_me);
		userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Read under "UF_MOB", a different key from the "phone_NUM" read by the other screens.
		mobile = userPrefs.getString("UF_MOB", "");
		findViews();
		bindListeners();
	}

	private void bindListeners() {
		sendButton.setOnClickListener(sendClickListener);
	}

	private View.OnClickListener sendClickListener = new AuthenticationClickListener(
			this);

	private void findViews() {
		nameEdit = (EditText) findViewById(R.id.authentication_ed_name);
		numEdit = (EditText) findViewById(R.id.authentication_ed_num);
		sendButton = (Button) findViewById(R.id.authentication_ed_send);
	}

	final void submitCertification() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uf_cc", numEdit.getText().toString().trim());
		try {
			// The typed name is URL-decoded before sending: "%20" and "+" both become a space. If
			// the decode throws, the name parameter is left out entirely.
			params.put("uf_name",
					URLDecoder.decode(nameEdit.getText().toString().trim(),
							"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("uf_mob", mobile);

		// Timeout in milliseconds (10 seconds), set on a new client created for each submission.
		client.setTimeout(10000);
		client.post("http://api.lending.example/mobLogin/v2/checkUserNameCert",
				params, new AuthenticationCertCallback(this));
	}

	/**
	 * Starts AuthMesasgeActivity before finishing, rather than only finishing, so the status
	 * screen is opened again.
	 */
	public void back(View view) {
		Intent intent = new Intent(this, AuthMesasgeActivity.class);
		startActivity(intent);
		finish();
	}

}
