/*
 * Builds the account home screen: a banner carousel of activities fetched from the server with dot
 * indicators, plus a grid of entry rows that open detail screens or send navigation broadcasts.
 * onCreate captures the stored login flag and prepares the shared ImageLoader and its display
 * options. onCreateView injects the annotated views, starts the activity request, prompts for
 * login when the flag is false, and attaches one click listener to every row. The activity
 * response fills items, dots and pageViews in a single pass before the pager adapter is attached.
 * After that, page changes keep the dots in step through highlightDot.
 */
package com.tordefen.activity_detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity_me.AuthenticationActivity;
import com.tordefen.bean.ActivityInfo;
import com.tordefen.utils.HttpHelper;
import com.tordefen.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailFragment extends Fragment {
	
	/**
	 * Fields marked with ViewInject are assigned by ViewUtils.inject in onCreateView from the
	 * inflated layout, so they are null before that call.
	 */
	@ViewInject(R.id.viewpage)
	ViewPager viewPager;
	@ViewInject(R.id.viewGroup)
	LinearLayout indicatorLayout;

	@ViewInject(R.id.detail_selectfist)
	private RelativeLayout selectFirstLayout;
	@ViewInject(R.id.detail_invest)
	private RelativeLayout investLayout;
	@ViewInject(R.id.detail_monemanagee)
	private RelativeLayout moneyManageLayout;
	@ViewInject(R.id.detail_recharge)
	private RelativeLayout rechargeLayout;
	@ViewInject(R.id.detail_diposit)
	private RelativeLayout depositLayout;

	@ViewInject(R.id.detail_goinvest)
	private RelativeLayout goInvestLayout;

	@ViewInject(R.id.detail_score)
	private RelativeLayout scoreLayout;

	@ViewInject(R.id.detail_bank_card)
	private RelativeLayout bankCardLayout;

	@ViewInject(R.id.detail_gain)
	private RelativeLayout gainLayout;

	private OnClickListener clickListener;
	List<ActivityInfo> items = new ArrayList<>();
	/**
	 * Read once in onCreate; the bank-card and earnings rows re-read the preference at click time
	 * instead.
	 */
	private boolean loggedIn;
	private CustomDialog loginDialog;
	private CustomDialog cd_realname;

	DisplayImageOptions displayOptions;

	ImageLoader imageLoader;
	List<ImageView> pageViews;
	View currentView;
	int currentPage;
	/**
	 * Starts empty, so highlightDot does nothing until the activity response has built one dot per
	 * item.
	 */
	ImageView[] dots = new ImageView[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getActivity().getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		loggedIn = sp.getBoolean("isLoginSucess", false);
		// 获取ImageLoader实例
		imageLoader = ImageLoader.getInstance();
		// After the shared loader is initialised, the options built next show the same placeholder
		// while loading, for an empty URL and on failure. They cache decoded bitmaps in memory
		// only, decode as RGB_565 and scale exactly to the target view.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// 设置图片的显示配置
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zcxqimg).showImageForEmptyUri(R.drawable.zcxqimg)
				.showImageOnFail(R.drawable.zcxqimg).cacheInMemory(true).cacheOnDisk(false).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(0))
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_detail, null);
		// Must run before any row or pager field is used below, since it is what assigns the
		// ViewInject fields.
		ViewUtils.inject(this, v);

		// 获取活动信息
		loadActivities();
		

		// Uses the flag captured in onCreate, so a login completed later is not seen here until
		// onCreate runs again.
		if (!loggedIn) {
			showLoginDialog();
		}

		clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
						// Each of the nine rows shares this listener, which dispatches on the
						// clicked view id; the plain navigation rows pass a screen title as the
						// title extra.
						switch (v.getId()) {
						case R.id.detail_invest:
							startActivity(new Intent(DetailFragment.this
									.getActivity(), InvestMoDetailActivity.class)
									.putExtra("title", "投资记录"));
							break;
						case R.id.detail_monemanagee:
							startActivity(new Intent(DetailFragment.this
									.getActivity(), MyAccountActivity.class)
									.putExtra("title", "资产管理"));
							break;
						case R.id.detail_recharge:
							startActivity(new Intent(DetailFragment.this
									.getActivity(), RechargeActivity.class)
									.putExtra("title", "我要充值"));
							break;
						case R.id.detail_diposit:
							startActivity(new Intent(DetailFragment.this
									.getActivity(), DepositActivity.class)
									.putExtra("title", "我要提现"));
							break;
						// This row and the loose-bid row open no screen themselves; they send
						// broadcasts with actions defined on BaseActivity for whichever receiver
						// is registered for them.
						case R.id.detail_goinvest:
							Intent intent = new Intent(BaseActivity.ACTION_INTERESTVIEW);
							getActivity().sendBroadcast(intent);
							break;
						case R.id.detail_score:
							startActivity(new Intent(DetailFragment.this
									.getActivity(), ScoreLogActivity.class)
									.putExtra("title", "金币/积分"));
							break;
						case R.id.detail_bank_card:
							// Re-reads the login flag at click time, then requires UF_IS_CERT to
							// equal "1". A missing value defaults to "" and so leads to the
							// real-name prompt rather than the bank screen.
							SharedPreferences sp = getActivity()
									.getSharedPreferences("user_info",
											Context.MODE_PRIVATE);
							boolean isSucess = sp.getBoolean("isLoginSucess",
									false);
							if (!isSucess) {
								showLoginDialog();
							} else {
								boolean isRealName = "1".equals(sp.getString(
										"UF_IS_CERT", ""));
								if (!isRealName) {
									showRealNameDialog();
								} else {
									startActivity(new Intent(DetailFragment.this
											.getActivity(),
											BankManageActivity.class).putExtra(
											"title", "银行卡信息"));
								}
							}
							break;
						case R.id.detail_gain:
							// Needs only the login flag; no real-name check is made before opening
							// monthly earnings.
							SharedPreferences msp = getActivity()
									.getSharedPreferences("user_info",
											Context.MODE_PRIVATE);
							boolean misSucess = msp.getBoolean("isLoginSucess",
									false);
							if (!misSucess) {
								showLoginDialog();
							} else {
								startActivity(new Intent(DetailFragment.this
										.getActivity(),
										EarningDeatailActivity.class).putExtra(
										"title", "每月收益"));
							}
							break;
						case R.id.detail_selectfist:
							//散标
							Intent intent1 = new Intent(BaseActivity.ACTION_SAN_BIAO);
							getActivity().sendBroadcast(intent1);
							break;
						}
			}
		};

		selectFirstLayout.setOnClickListener(clickListener);
		investLayout.setOnClickListener(clickListener);
		moneyManageLayout.setOnClickListener(clickListener);
		rechargeLayout.setOnClickListener(clickListener);
		depositLayout.setOnClickListener(clickListener);
		goInvestLayout.setOnClickListener(clickListener);
		bankCardLayout.setOnClickListener(clickListener);
		scoreLayout.setOnClickListener(clickListener);
		gainLayout.setOnClickListener(clickListener);

		return v;
	}

	// 活动信息
	private void loadActivities() {
		String url = "http://gateway.example/logQuery/v2/queryUserActivity";
		// The response is delivered after onCreateView has returned, so the carousel stays empty
		// until it comes back.
		HttpHelper.getClient().get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject obj = new JSONObject(content);
					JSONArray array = obj.getJSONArray("data");
					// Cleared before parsing, so a repeated response replaces entries instead of
					// appending to them.
					items.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject ajObj = array.getJSONObject(i);
						// Each entry has its own try, so an entry missing a key is logged and
						// skipped while the rest are kept. A missing data array is caught by the
						// outer handler instead, and then no dots or pages are built.
						try {
							ActivityInfo adInfo = new ActivityInfo();
							adInfo.setDetail(ajObj.getString("ACTIVITY_DETAIL"));
							adInfo.setActivityIconUrl(ajObj
									.getString("ACTIVITY_ICON_URL"));
							adInfo.setActivityTitle(ajObj
									.getString("ACTIVITY_TITLE"));
							items.add(adInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Sized from items after parsing, so skipped entries get no dot; the first dot
					// starts hollow to mark page 0, matching highlightDot.
					dots = new ImageView[items.size()];
					for (int i = 0; i < items.size(); i++) {
						ImageView mImageView = new ImageView(getActivity());
						mImageView.setLayoutParams(new LayoutParams(
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
						mImageView
								.setPadding(20, 0, 20, 0);
						dots[i] = mImageView;
						if (i == 0) {
							dots[i].setBackgroundResource(R.drawable.hollow_circle);
						} else {
							dots[i].setBackgroundResource(R.drawable.solid_circle);
						}
						indicatorLayout.addView(dots[i]);
					}
					// One full-size page per item, in the same order as items and dots;
					// ImageLoader fills each view asynchronously and shows the placeholder until
					// then.
					pageViews = new ArrayList<ImageView>();
					for (int i = 0; i < items.size(); i++) {
						final ImageView imageView = new ImageView(
								getActivity());
						LayoutParams lp = new LayoutParams(
								LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						imageView.setLayoutParams(lp);
						imageLoader.displayImage(items.get(i).getActivityIconUrl(),
								imageView, displayOptions);
						imageView.setAdjustViewBounds(true);
						imageView.setScaleType(ScaleType.CENTER_CROP);

						pageViews.add(imageView);
					}

					// Attached only after items and pageViews are both complete, because getCount
					// and instantiateItem read them directly.
					viewPager
							.setAdapter(new DetailPagerAdapter());
					viewPager
							.setOnPageChangeListener(new OnPageChangeListener() {

								@Override
								public void onPageSelected(int page) {
									// Swiping to page 2 of 3, for example, makes dot 2 hollow and
									// dots 0 and 1 solid.
									currentPage = page;
									// 把当前点设置为空心圆
									highlightDot(page);
								}

								@Override
								public void onPageScrolled(int arg0, float arg1,
										int arg2) {

								}

								@Override
								public void onPageScrollStateChanged(int arg0) {

								}
							});

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Pages are the prebuilt ImageViews in pageViews; each view is its own page key, which
	 * isViewFromObject matches by identity.
	 */
	class DetailPagerAdapter extends PagerAdapter {
		private int currentIndex = 0;

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		/**
		 * Adds the page view at child index 0 and returns it as its key. currentView holds the
		 * last page instantiated, which can be a neighbour of the visible one because the pager
		 * creates adjacent pages ahead.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container)
					.addView(pageViews.get(position), 0);
			// 获取到当前显示的页面
			currentView = pageViews.get(position);
			

			return currentView;
		}

		/**
		 * Removes the view returned by instantiateItem, so the same ImageView can be added again
		 * when its page comes back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		/**
		 * Returning null leaves the pager no state to restore.
		 */
		@Override
		public Parcelable saveState() {

			return null;
		}

	}

	/**
	 * The current page's dot becomes hollow and every other dot solid; while dots is still empty
	 * the loop does nothing.
	 */
	final void highlightDot(int position) {
		for (int i = 0; i < dots.length; i++) {
			if (i == position) // 如果是当前页
			{
				dots[i].setBackgroundResource(R.drawable.hollow_circle);
			} else {
				dots[i].setBackgroundResource(R.drawable.solid_circle);
			}
		}
	}
	
	//登录
		private void showLoginDialog() {
			// A new dialog is built on every call; loginDialog keeps it only so the positive
			// button can dismiss it and drop the reference.
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			builder.setMessage("请先登录帐户！");
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					getActivity().startActivity(
							new Intent(getActivity(), UserLoginActivity.class));
					loginDialog.dismiss();
					loginDialog = null;
				}
			});
			
			loginDialog = builder.create();
			loginDialog.show();
		}
		
		/**
		 * Built once and reused: cd_realname is created on the first call, and later calls only
		 * show it again.
		 */
		final void showRealNameDialog() {
			if (cd_realname == null) {
				CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
				builder.setTitle("提示...");
				builder.setMessage("请先实名认证");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// The positive button only starts the authentication screen; unlike the
						// cancel button, it makes no dismiss call.
						getActivity().startActivity(
								new Intent(getActivity(), AuthenticationActivity.class));
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});
				cd_realname = builder.create();
			}
			cd_realname.show();
		}
		
}
