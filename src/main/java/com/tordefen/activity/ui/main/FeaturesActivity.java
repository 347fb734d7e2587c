/*
 * Runs a full-screen swipe-through introduction: a ViewPager shows the adapter's pages, and
 * selecting page 2 reveals an enter button and starts two frame animations, while leaving it hides
 * them and stops the image's animation. Tapping the button stores "isfistopen" = "N" in the
 * "fistopen" preferences, which MainActivity reads to decide whether this screen is shown on a
 * later launch. It then opens MainTabActivity and closes itself.
 */
package com.tordefen.activity.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.tordefen.activity.R;
import com.tordefen.adapter.WelComeViewPagerAdapter;

public class FeaturesActivity extends Activity {

	SharedPreferences mySharedPreferences;
	/**
	 * Editor on the "fistopen" file, opened in init and used only by the enter button's click.
	 */
	SharedPreferences.Editor editor;

	private ViewPager mViewPage;
	private Button mEnterBtn;
	private ImageView imageView;
	Animation anim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_feature);

		init();
	}

	private void init() {
		mySharedPreferences = getSharedPreferences("fistopen",
				Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		imageView = (ImageView) findViewById(R.id.image);
		mViewPage = (ViewPager) findViewById(R.id.viewPager_welComeActivity);
		mEnterBtn = (Button) findViewById(R.id.btn_login);
		mViewPage.setAdapter(new WelComeViewPagerAdapter(this));
		mViewPage.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The image and the enter button both need an AnimationDrawable background, or
				// this cast and the one in onAnimationEnd throw ClassCastException.
				AnimationDrawable imageAnim = (AnimationDrawable)imageView.getBackground();
				// Page index 2, the adapter's last page, is the only page that shows the enter
				// button and the animated image. Any other page hides both and stops the frame
				// animation.
				if (position == 2) {
					anim = AnimationUtils.loadAnimation(FeaturesActivity.this,
							R.anim.enter_btn);
					// The button's own frame animation starts only after the tween entry animation
					// ends, so the two play one after the other rather than together.
					anim.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							AnimationDrawable buttonAnim = (AnimationDrawable)mEnterBtn.getBackground();
							buttonAnim.start();
						}
					});

					mEnterBtn.setVisibility(View.VISIBLE);
					// The tween is attached, not started; it plays when the button, just made
					// visible, is next drawn.
					mEnterBtn.setAnimation(anim);
					imageView.setVisibility(View.VISIBLE);
					imageAnim.start();
				} else {
					imageAnim.stop();
					mEnterBtn.setVisibility(View.GONE);
					imageView.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mEnterBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editor.putString("isfistopen", "N");// 修改是否第一次启动标记
				// commit writes synchronously, so the flag is stored before the next screen opens;
				// finish then drops this screen from the back stack so Back does not return to it.
				editor.commit();
				startActivity(new Intent(FeaturesActivity.this,
						MainTabActivity.class));
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
