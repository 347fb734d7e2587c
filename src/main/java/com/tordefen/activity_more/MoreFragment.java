/*
 * Builds the "more" menu tab. onCreateView inflates fragment_more, lets xUtils' ViewUtils fill the
 * five @ViewInject row fields, then gives all five one MenuClickListener. That listener switches
 * on the clicked view's id: three rows start SureSafeActivity, AppHelpActvity or
 * ContactWeActivity, the friend row opens a ShareSDK OnekeyShare dialog, and the update row passes
 * an UpdateListener to UmengUpdateAgent. The context field, set in onCreateView, is what the
 * update branch hands on.
 */
package com.tordefen.activity_more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;
import com.tordefen.activity.R;
import com.tordefen.utils.HttpHelper;

public class MoreFragment extends Fragment{


	@ViewInject(R.id.sure_safe) private RelativeLayout sureSafeLayout;
	@ViewInject(R.id.app_help) private RelativeLayout appHelpLayout;
	@ViewInject(R.id.contact_we) private RelativeLayout contactWeLayout;
	@ViewInject(R.id.recommed_friend) private RelativeLayout recommendFriendLayout;
	@ViewInject(R.id.update_new) private RelativeLayout updateNewLayout;
		
	/**
	 * Holds the host activity captured in onCreateView; it is null until the view has been
	 * created.
	 */
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, null);
		// This call assigns the @ViewInject fields, so it must come before the setOnClickListener
		// calls below; until it runs they are null.
		ViewUtils.inject(this,view);
		context = getActivity();
		MenuClickListener listener = new MenuClickListener();
		sureSafeLayout.setOnClickListener(listener);
		appHelpLayout.setOnClickListener(listener);
		contactWeLayout.setOnClickListener(listener);
		recommendFriendLayout.setOnClickListener(listener);
		updateNewLayout.setOnClickListener(listener);
		return view;
	}
	
	/**
	 * Sends a GET through the shared HttpHelper client; the reply goes to a VersionCallback that
	 * holds this fragment.
	 */
	private void requestVersion(){
		HttpHelper.getClient().get("http://api.app.example/sca/v2/getVession",new VersionCallback(this));	
	}
	

	private void showShareDialog() {
		// ShareSDK is initialized on every call, before the OnekeyShare is built and shown on the
		// host activity.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.app120, getString(R.string.app_name));
		// title标题
		oks.setTitle("示例金融(www.app.example)");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("https://www.app.example");
		// text是分享文本
		oks.setText("下载示例金融,轻松理财!https://www.app.example");
		// imagePath是图片的本地路径
		oks.setImagePath("file:///android_asset/pp120.png");
		// url是分享的链接
		oks.setUrl("https://www.app.example");
		// site是分享此内容的网站名称
		oks.setSite("示例金融");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("https://www.app.example");
		
		oks.setImageUrl("https://www.app.example");
		oks.show(getActivity());
	}
	
	/**
	 * Asks PackageManager for this app's own package and returns its versionName; if
	 * NameNotFoundException is thrown, the stack trace is printed and the empty string is
	 * returned.
	 */
	public String getVersionName(){
		PackageManager manager = getActivity().getPackageManager();
		String version = "";

		try {
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	class MenuClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.sure_safe:
				intent.setClass(getActivity(), SureSafeActivity.class);
				startActivity(intent);
				break;
			case R.id.app_help:
				intent.setClass(getActivity(),AppHelpActvity.class);
				startActivity(intent);
				break;
			case R.id.contact_we:
				intent.setClass(getActivity(),ContactWeActivity.class);
				startActivity(intent);
				break;
			case R.id.recommed_friend:
				showShareDialog();
				break;
			// The listener is registered with the update agent first, and the agent is then called
			// with the saved context.
			case R.id.update_new:
				UmengUpdateAgent.a(new UpdateListener(MoreFragment.this));
				UmengUpdateAgent.c(context);
				break;
			default:
				break;
			}
		}

	}
}
