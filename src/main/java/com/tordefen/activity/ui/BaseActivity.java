/*
 * Keeps a static list of open BaseActivity screens so they can all be closed together. Each screen
 * adds itself once in onCreate and drops out in finish or onDestroy. backHome finishes every
 * listed screen and empties the list, and showLoginDialog asks for confirmation before doing so
 * from the current screen.
 */
package com.tordefen.activity.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tordefen.activity.ui.base.CustomDialog;

import java.util.ArrayList;

public class BaseActivity extends BaseTwoActivity {
	public static ArrayList<Activity> mActivities = new ArrayList<Activity>();
	/**
	 * True only while backHome is looping, so finish() leaves the list alone during the loop;
	 * removing from it mid-iteration would throw ConcurrentModificationException.
	 */
	public static boolean isBack;
	CustomDialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addCurrentActivity(this);
	}

	/**
	 * 添加到activity的队列中.
	 * @param activity
	 */
	public void addCurrentActivity(Activity activity){
		if(mActivities.indexOf(activity) == -1){
			mActivities.add(activity);
		}
	}
	
	/**
	 * 一键返回首页
	 */
	public static void backHome(){
		isBack = true;
		for (Activity a : mActivities) {
			a.finish();
		}
		mActivities.clear();
		isBack = false;
	}
	
	/**
	 * 在这里做是否在activity的集合中移除自己          
	 */
	@Override
	public void finish() {
		if(isBack == false){
			int i = mActivities.indexOf(this);
			if(i != -1){
				mActivities.remove(i);
			}
		}
		
		super.finish();
	}

	/**
	 * 销毁时（如旋转重建或被系统回收，未调用finish）也从集合中移除自己
	 */
	@Override
	protected void onDestroy() {
		// Covers screens destroyed without finish(); removing an entry that is not in the list
		// does nothing.
		mActivities.remove(this);
		super.onDestroy();
	}

	/**
	 * 提示退出dialog
	 */
	public void showLoginDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(BaseActivity.this);
		builder.setTitle("");
		builder.setMessage("确定离开吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// backHome already finishes this screen if it is listed; the extra finish() also
				// covers a screen that is not.
				backHome();
				BaseActivity.this.finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("稍等", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		exitDialog = builder.create(true);
		exitDialog.show();
	}
}
