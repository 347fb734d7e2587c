/*
 * Password settings screen. Both rows share PswManageClickListener, which is given this activity.
 * A switch reflects "isLockOpen" from "user_info". onSwitch and showHandPadDialog each open the
 * same non-cancelable dialog layout. In each case the stored "psw" value, the inflated view and
 * the dialog are handed to a positive-button listener, and the negative button gets its own
 * listener. prefsEditor is package-visible so classes in this package can write preferences
 * through it.
 */
package com.tordefen.activity_me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.widget.UISwitchButton;

public class PswManageActivity extends BaseActivity {

	private RelativeLayout changePadLayout;
	private RelativeLayout changeHandPadLayout;
	private SharedPreferences userPrefs;
	SharedPreferences.Editor prefsEditor;
	UISwitchButton lockSwitch;

	private View.OnClickListener itemClickListener = new PswManageClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_psw_managel);
		userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userPrefs.getString("hand_pad", "123456");
		// A single editor is kept for the activity's lifetime; its changes reach storage only when
		// commit or apply is called on it.
		prefsEditor = userPrefs.edit();

		findViews();
		bindListeners();
		// Defaults to true, so the switch shows on when the key has never been written. It must
		// run after findViews, which assigns lockSwitch.
		lockSwitch.setChecked(userPrefs.getBoolean(
				"isLockOpen", true));
	}

	private void bindListeners() {
		changePadLayout.setOnClickListener(itemClickListener);
		changeHandPadLayout.setOnClickListener(itemClickListener);
	}

	private void findViews() {
		changeHandPadLayout = (RelativeLayout) findViewById(R.id.psw_rl_change_handpad);
		changePadLayout = (RelativeLayout) findViewById(R.id.psw_rl_change_pad);
		lockSwitch = (UISwitchButton) findViewById(R.id.btn);
	}

	public void onSwitch(View view) {
		showSwitchDialog();
	}

	/**
	 * 手势密码开关对话框
	 */
	private void showSwitchDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_lock_switch, null);
		builder.setView(layout);
		// Not cancelable, so back presses and outside taps do not close the dialog; it stays open
		// until a button handler dismisses it.
		builder.setCancelable(false);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		// Read once, when the dialog opens, and passed by value, so the listener never sees a
		// "psw" change made after this point.
		final String psw = userPrefs.getString(
				"psw", "");

		((Button) layout.findViewById(R.id.btn_dialog_positive))
				.setOnClickListener(new PswManagePadPositiveListener(this, layout, psw, alertDialog));

		((Button) layout.findViewById(R.id.btn_dialog_negative))
				.setOnClickListener(new PswManagePadNegativeListener(this, alertDialog));
	}

	/**
	 * 更改手势对话框
	 */
	final void showHandPadDialog() {
		// Uses the same dialog_lock_switch layout as the switch dialog; only the two button
		// listeners differ.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_lock_switch, null);
		builder.setView(layout);
		builder.setCancelable(false);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		final String psw = userPrefs.getString(
				"psw", "");
		((Button) layout.findViewById(R.id.btn_dialog_positive))
				.setOnClickListener(new PswManageHandPadPositiveListener(this, layout, psw, alertDialog));

		((Button) layout.findViewById(R.id.btn_dialog_negative))
				.setOnClickListener(new PswManageHandPadNegativeListener(this, alertDialog));
	}

	/**
	 * Only closes the screen and saves nothing.
	 */
	public void back(View view) {
		finish();
	}
}
