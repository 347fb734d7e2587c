/*
 * Builds the account tab. xUtils injects the annotated views. One MenuClickListener sends the two
 * rows to the auth-info and password-management screens, and sends the logout button to a confirm
 * dialog. The account name comes from "UF_ACC" in "user_info". Both dialogs are rebuilt on every
 * view creation, and the login prompt is shown at once when "isLoginSucess" is false. The dialog
 * buttons use separate listener classes that are given this fragment.
 */
package com.tordefen.activity_me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.R;
import com.tordefen.widget.CustomDialog;

public class MeFragment extends Fragment {
	@ViewInject(R.id.textView3)
	private TextView accountText;
	@ViewInject(R.id.auth_message)
	private RelativeLayout authMessageLayout;
	@ViewInject(R.id.psw_manage)
	private RelativeLayout pswManageLayout;
	@ViewInject(R.id.button2)
	private Button logoutButton;
	private CustomDialog logoutDialog;
	private Intent launchIntent;
	private boolean loggedIn;
	private CustomDialog loginPromptDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root parameters are not applied from a
		// parent.
		View view = inflater.inflate(R.layout.fragment_me, null);
		// Must run before the listeners are set below, since the annotated fields are null until
		// injection.
		ViewUtils.inject(this, view);
		MenuClickListener listener = new MenuClickListener();
		authMessageLayout.setOnClickListener(listener);
		pswManageLayout.setOnClickListener(listener);
		logoutButton.setOnClickListener(listener);
		accountText.setText(getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE).getString("UF_ACC", ""));
		// Both dialogs are created before the login check, because that check may show one of them
		// immediately.
		buildLogoutDialog();
		buildLoginPromptDialog();

		// Defaults to false, so a missing key counts as logged out.
		loggedIn = getActivity()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getBoolean("isLoginSucess", false);
		if (!loggedIn) {
			loginPromptDialog.show();
		}

		return view;
	}

	private void buildLogoutDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				getActivity());
		customBuilder.setMessage("确定退出吗？");
		customBuilder.setPositiveButton("确定", new LogoutConfirmListener(this));
		customBuilder.setNegativeButton("取消", new LogoutCancelListener(this));
		logoutDialog = customBuilder.create();
	}

	private void buildLoginPromptDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				getActivity());
		customBuilder.setMessage("请先登录账户");
		customBuilder.setPositiveButton("确定", new LoginPromptListener(this));
		loginPromptDialog = customBuilder.create();

	}

	class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Dispatches on view id; clicks from any view other than the three registered ones do
			// nothing.
			switch (v.getId()) {
			case R.id.auth_message:
				intent.setClass(getActivity(), AuthMesasgeActivity.class);
				MeFragment.this.startActivity(intent);
				break;
			case R.id.psw_manage:
				intent.setClass(getActivity(), PswManageActivity.class);
				MeFragment.this.startActivity(intent);
				break;
			case R.id.button2:
				// Only shows the confirm dialog; what happens on confirm is up to
				// LogoutConfirmListener.
				logoutDialog.show();
				break;

			default:
				break;
			}
		}

	}

}
