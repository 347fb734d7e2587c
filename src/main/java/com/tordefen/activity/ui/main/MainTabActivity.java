/*
 * Hosts the app's four main screens as tabs of a TabHost, each backed by its own activity.
 * onCreate has to build the indicator views first, then add the tabs, and only then select the
 * start tab from the "pager_num" extra, which defaults to 0. A receiver registered for the
 * "SELECTED_HOME" broadcast switches back to the first tab and is unregistered in onDestroy. Back
 * opens an exit confirmation instead of closing at once.
 */
package com.tordefen.activity.ui.main;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.ui.base.CustomDialog;
import com.tordefen.activity.ui.home.HomeActivity;
import com.tordefen.activity.ui.more.MoreActivity;
import com.tordefen.activity.ui.product.ProductActivity;
import com.tordefen.activity.ui.user.UserActivity;

@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity implements OnTabChangeListener {
	private TabHost mHost;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the null check there covers a destroy
	 * that happens before registration.
	 */
	private SelectedReceiver mReceiver;

	private View layoutTabHome;
	private View layoutTabProduct;
	private View layoutTabUser;
	private View layoutTabMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		findView();

		mHost = getTabHost();
		initTabHost();
		
		mReceiver = new SelectedReceiver();
		registerReceiver(mReceiver, new IntentFilter("SELECTED_HOME"));

		// The tabs must already be added for this index to take effect. Adding the first tab
		// selects tab 0, so an index outside 0 to 3 leaves tab 0 showing.
		mHost.setCurrentTab(getIntent().getIntExtra("pager_num",0));
	}

	/**
	 * Adds the tabs in the fixed order home, product, user, more. Each content Intent carries
	 * TAB_NAME equal to its tab index, 0 to 3, and this order is what pager_num and the receiver's
	 * tab 0 refer to.
	 */
	private void initTabHost() {
		Intent homeIntent = new Intent(this, HomeActivity.class);
		TabSpec tab1 = mHost.newTabSpec("tab_home").setIndicator(layoutTabHome)
				.setContent(homeIntent.putExtra("TAB_NAME", 0));
		mHost.addTab(tab1);

		Intent productIntent = new Intent(this, ProductActivity.class);
		TabSpec tab2 = mHost.newTabSpec("tab_product").setIndicator(layoutTabProduct)
				.setContent(productIntent.putExtra("TAB_NAME", 1));
		mHost.addTab(tab2);

		Intent userIntent = new Intent(this, UserActivity.class);
		TabSpec tab3 = mHost.newTabSpec("tab_user").setIndicator(layoutTabUser)
				.setContent(userIntent.putExtra("TAB_NAME", 2));
		mHost.addTab(tab3);

		Intent moreIntent = new Intent(this, MoreActivity.class);
		TabSpec tab4 = mHost.newTabSpec("tab_more").setIndicator(layoutTabMore)
				.setContent(moreIntent.putExtra("TAB_NAME", 3));
		mHost.addTab(tab4);
	}

	private void findView() {
		// Each indicator is a separate inflation of the same basic_tab_view layout with its own
		// icon and label. It is inflated with no parent so that TabHost can attach it as the
		// indicator.
		layoutTabHome = LayoutInflater.from(this).inflate(R.layout.basic_tab_view, null);
		View homeImage = layoutTabHome.findViewById(R.id.tab_imagebtn_view);
		homeImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_tab_home_picture));
		TextView homeText = (TextView) layoutTabHome.findViewById(R.id.tab_btn_view);
		homeText.setText(R.string.tab_home);

		layoutTabProduct = LayoutInflater.from(this).inflate(R.layout.basic_tab_view, null);
		View productImage = layoutTabProduct.findViewById(R.id.tab_imagebtn_view);
		productImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_tab_product_picture));
		TextView productText = (TextView) layoutTabProduct.findViewById(R.id.tab_btn_view);
		productText.setText(R.string.tab_product);

		layoutTabUser = LayoutInflater.from(this).inflate(R.layout.basic_tab_view, null);
		View userImage = layoutTabUser.findViewById(R.id.tab_imagebtn_view);
		userImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_tab_user_picture));
		TextView userText = (TextView) layoutTabUser.findViewById(R.id.tab_btn_view);
		userText.setText(R.string.tab_user);

		layoutTabMore = LayoutInflater.from(this).inflate(R.layout.basic_tab_view, null);
		View moreImage = layoutTabMore.findViewById(R.id.tab_imagebtn_view);
		moreImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_tab_more_picture));
		TextView moreText = (TextView) layoutTabMore.findViewById(R.id.tab_btn_view);
		moreText.setText(R.string.tab_more);
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
	CustomDialog exitDialog;
	/**
	 * 退出确认对话框
	 */
	public void showLoginDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage("确定离开吗？");
		// Confirming finishes only this activity; the other button just dismisses the dialog.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainTabActivity.this.finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("稍等", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		exitDialog = builder.create(true);
		exitDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("shen", "key");
		// Only the first Back press is consumed and shows the dialog; key repeats and any other
		// key return false, reporting them as not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showLoginDialog();
			return true;
		}
		return false;
	}

	class SelectedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action returns to the home tab; the intent's extras are
			// ignored.
			mHost.setCurrentTab(0);
		}
	}

}
