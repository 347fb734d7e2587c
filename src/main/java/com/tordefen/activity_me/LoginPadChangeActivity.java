/*
 * Changes the login password. The phone number is read from "user_info". submitPasswordChange
 * sends it, along with MD5 hashes of the old and new entries, as a GET to the password-update
 * endpoint. LoginPadChangeCallback handles the reply. The OK button's listener receives this
 * activity, and the package-visible fields let classes in this package read the inputs and
 * preferences.
 */
package com.tordefen.activity_me;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.utils.HttpHelper;

public class LoginPadChangeActivity extends BaseActivity {
	private Button okButton;
	SharedPreferences userPrefs;
	SharedPreferences lockPrefs;
	private String phoneNum;
	EditText oldPadEdit;
	EditText newPadEdit;
	EditText confirmPadEdit;
	String savedValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		findViews();
		bindListeners();
		// Preferences are opened after the listener is bound; this is harmless because the
		// listener only runs later, on a click.
		userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		lockPrefs = getSharedPreferences(
				"LocusPassWordView", Context.MODE_PRIVATE);
		// Defaults to null rather than "", unlike the other screens that read this key.
		phoneNum = userPrefs.getString("phone_NUM", null);
	}

	private void bindListeners() {
		okButton.setOnClickListener(okClickListener);
	}

	private View.OnClickListener okClickListener = new LoginPadChangeClickListener(
			this);

	private void findViews() {
		oldPadEdit = (EditText) findViewById(R.id.chanege_password_old_pad);
		newPadEdit = (EditText) findViewById(R.id.chanege_password_new_pad);
		confirmPadEdit = (EditText) findViewById(R.id.chanege_password_new_pad_again);
		okButton = (Button) findViewById(R.id.change_btn_ok);
	}

	final void submitPasswordChange() {
		RequestParams params = new RequestParams();
		params.put("uf_mob", phoneNum);
		// Input is trimmed before hashing, so leading and trailing spaces never become part of the
		// hashed password.
		params.put("uf_pwd", MD5Utils.MD5(oldPadEdit.getText().toString()
				.trim()));
		params.put("uf_pwd_new", MD5Utils.MD5(newPadEdit.getText()
				.toString().trim()));
		HttpHelper.getClient().get("http://api.lending.example/mobLogin/v2/upUserPassword",
				params, new LoginPadChangeCallback(this));
	}

	public void back(View view) {
		finish();
	}

}
