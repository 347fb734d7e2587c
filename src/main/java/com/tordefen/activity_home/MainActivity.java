/*
 * Hosts four bottom tabs (home, detail, me, more) as fragments swapped inside one container, and
 * shows a gesture lock when the app returns from the background. onCreate binds the tab buttons,
 * builds the exit dialog, adds the home fragment and registers a broadcast receiver. onTabClick
 * then hides the current fragment and shows the chosen one, keeping currentTab, the buttons'
 * selected state and tabFragments in step by index. onStop and onResume share isAppActive, so the
 * lock screen opens only after the app has left the foreground. The back key opens an exit
 * confirmation instead of closing.
 */
package com.tordefen.activity_home;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.example.lock.LockLoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.activity_detail.DetailFragment;
import com.tordefen.activity_me.MeFragment;
import com.tordefen.activity_more.MoreFragment;
import com.tordefen.widget.CustomDialog;
import com.analytics.tracking.AnalyticsHelper;

import java.util.List;

public class MainActivity extends FragmentActivity {

	/**
	 * Static reference assigned in onCreate, so each new instance overwrites it; onDestroy does
	 * not clear it.
	 */
	public static MainActivity instance=null;
	/**
	 * Indexed by HOME, DETAIL, ME and MORE; this order must match the order of tabContainer's
	 * children that initTabs turns into tabButtons.
	 */
	private Fragment[] tabFragments;
	
	private int selectedTab;
	/**
	 * Starts true, so the first onResume never shows the lock; onStop sets it false only when no
	 * foreground process of this package is found.
	 */
	private boolean isAppActive=true;
	
	private Button[] tabButtons;
	@ViewInject(R.id.tab_container)
	private LinearLayout tabContainer;

	// tab:the index of current show tab
	private int currentTab = 0;
	
	private HomeFragment homeFragment;

	private DetailFragment detailFragment;

	private MeFragment meFragment;

	private MoreFragment moreFragment;
	
	private CustomDialog exitDialog;

	// 明细页“去理财”“散标”的广播：回到首页，显示理财计划或散标
	private BroadcastReceiver homePageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Switches to the home tab, then runs pending transactions so homeFragment's view is
			// attached before one of its buttons is clicked. ACTION_SAN_BIAO clicks money_invest;
			// the other registered action, ACTION_INTERESTVIEW, clicks money_plan.
			onTabClick(findViewById(R.id.tab_home));
			getSupportFragmentManager().executePendingTransactions();
			homeFragment.getView().findViewById(BaseActivity.ACTION_SAN_BIAO.equals(intent.getAction())
					? R.id.money_invest : R.id.money_plan).performClick();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		instance=this;

		ViewUtils.inject(this);
		initTabs();
		initExitDialog();

		// 默认显示首页fragemnt
		homeFragment = new HomeFragment();
		// Only home is added now; the other three fragments are created here but added to the
		// container the first time their tab is selected.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, homeFragment)
				.commit();

		detailFragment = new DetailFragment();

		meFragment = new MeFragment();

		moreFragment = new MoreFragment();

		// onTabClick looks fragments up in this array by index, so it holds the instances created
		// just above.
		tabFragments = new Fragment[]{homeFragment,detailFragment,meFragment,moreFragment};

		IntentFilter filter = new IntentFilter(BaseActivity.ACTION_INTERESTVIEW);
		filter.addAction(BaseActivity.ACTION_SAN_BIAO);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(homePageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(homePageReceiver);
		super.onDestroy();
	}

	/**
	 * TAB选项卡监听器
	 * */
	public void onTabClick(View view) {
		
		switch (view.getId()) {
		case R.id.tab_home:
			selectedTab = HOME;
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			break;

		case R.id.tab_detail:
			selectedTab =DETAIL;
			if (detailFragment == null) {
				detailFragment = new DetailFragment();
			}
			break;

		case R.id.tab_me:
			selectedTab = ME;
			if (meFragment == null) {
				meFragment = new MeFragment();
			}
			break;

		case R.id.tab_more:
			selectedTab = MORE;
			if (moreFragment == null) {
				moreFragment = new MoreFragment();
			}
			break;
		}

		// Example: on home (0), tapping "me" sets selectedTab to 2. Home is hidden and removed,
		// "me" is added on its first visit and shown, and button 2 becomes selected. Tapping the
		// current tab changes nothing.
		if (selectedTab != currentTab) {

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			transaction.hide(tabFragments[currentTab]);
			if (currentTab==HOME) {
				// Leaving home removes its fragment, so returning home re-adds it through the
				// isAdded check and its view is built again.
				transaction.remove(homeFragment);
			}

			if (!tabFragments[selectedTab].isAdded()) {
				transaction.add(R.id.fragment_container,
						tabFragments[selectedTab]);
			}

			transaction.show(tabFragments[selectedTab]).commit();

			tabButtons[currentTab].setSelected(false);
			tabButtons[selectedTab].setSelected(true);
			currentTab = selectedTab;
		}
	}

	/**
	 * 初始化底部tab选项卡
	 * */
	public void initTabs() {
		// Takes the first four children as Buttons in HOME..MORE order; a child that is not a
		// Button throws ClassCastException here.
		tabButtons = new Button[4];

		for (int i = 0; i < 4; i++) {
			tabButtons[i] = (Button) tabContainer.getChildAt(i);
		}

		tabButtons[0].setSelected(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// If another screen of this app covers the activity, the process is still foreground and
		// the flag stays true, so no lock is shown on return.
		if (!isAppInForeground()) {
			isAppActive=false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		JPushInterface.onResume(this);
		AnalyticsHelper.trackActivity(this);
		MobclickAgent.onResume(this);
		
		// The lock opens only when a gesture password is stored and isLockOpen (default true) is
		// on; the flag is reset either way, so the check runs once per return.
		if (!isAppActive) {
			// 判断手势密码是否启用
			String curPsd = getSharedPreferences("LocusPassWordView",
					Activity.MODE_PRIVATE).getString("password", "");

			boolean isLockOpen = getSharedPreferences("user_info",
					Activity.MODE_PRIVATE).getBoolean("isLockOpen", true);

			if (!curPsd.equals("") && isLockOpen) {
				startActivity(new Intent(this, LockLoginActivity.class));
			}

			isAppActive=true;
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		JPushInterface.onPause(this);
		AnalyticsHelper.trackActivity(this);
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key; the dialog's listeners decide whether to
			// leave.
			exitDialog.show();
			// 由退出对话框决定是否退出
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 
	 * 判断程序是否在前台运行 
	 * @return a boolean value 
	 */
	public boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		
		String packageName=getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
		
		// getRunningAppProcesses can return null; the app then counts as not in the foreground, so
		// the next onResume may show the lock.
		if (procInfos != null) {
			for (RunningAppProcessInfo appProcess : procInfos) {
				if (appProcess.processName .equals(packageName)) {
					if(appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
						return true;
					}
					
				}
			}
		}
		
		return false;
	}
	
	private void initExitDialog()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("确定要退出程序吗？");
		builder.setPositiveButton("确定", new ExitConfirmListener(this));
		builder.setNegativeButton("再看看", new ExitCancelListener(this));
		exitDialog = builder.create();
	}
	
	/**
	 * Indices shared by tabFragments and tabButtons.
	 */
	private static final int HOME=0;
	private static final int DETAIL=1;
	private static final int ME=2;
	private static final int MORE=3;
		

}
