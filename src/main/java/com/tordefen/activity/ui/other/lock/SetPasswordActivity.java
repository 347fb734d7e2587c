/*
 * Screen for drawing a new gesture pattern, in up to three stages. When a pattern exists, the
 * current one is checked first, unless the needverify extra is N; then comes a first drawing and a
 * matching second drawing. Each pattern completed on LocusPassWordView is marked on the nine
 * preview images through setImgs, and the flags needverify and isSecondInput pick what onComplete
 * does next. A match saves the pattern with resetPassWord, then either just finishes when the
 * ischose extra is true or opens MainTabActivity on page 2. shake is package-visible so
 * LockLoginActivity reuses it.
 */
package com.tordefen.activity.ui.other.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.activity.R;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.main.MainTabActivity;

public class SetPasswordActivity extends BaseActivity {
	private boolean needverify;// 是否需要验证旧密码
	private String firstPsw = "";// 第一次输入的密码
	private boolean isSecondInput = false; // 是否是第二次输入
	private LocusPassWordView lpwv;
	private Toast toast;
	/**
	 * Preview images in dot order: pattern index 0 maps to img1 and 8 to img9, so indices outside
	 * 0–8 have no image.
	 */
	private int[] imgIds = { R.id.img1, R.id.img2, R.id.img3, R.id.img4,
			R.id.img5, R.id.img6, R.id.img7, R.id.img8, R.id.img9 };
	static TextView setPassword_title;// 设置过程中提示的文字
	private TextView lock_reset;// 重置密码
	private TextView mCancel;// 取消按钮
	/**
	 * Latest completed pattern; it is set to empty after a failed old-pattern check and saved as
	 * the new pattern once the second drawing matches.
	 */
	private String password;

	/**
	 * 复用同一个Toast显示消息
	 */
	private void showToast(CharSequence message) {
		if (null == toast) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}

		toast.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassword_activity);

		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.IsSet(true);
		setPassword_title = (TextView) findViewById(R.id.lock_input_title);
		lock_reset = (TextView) findViewById(R.id.lock_reset);
		mCancel = (TextView) findViewById(R.id.cancel);
		// A stored pattern means the old one must be checked first. The extra below can switch
		// this off, but cannot switch it on when nothing is stored.
		needverify = lpwv.isPasswordEmpty() ? false : true;
		Bundle bundle = this.getIntent().getExtras(); //获得传递参数
		if(bundle!=null){
			String str=bundle.getString("needverify"); //N表示不需要验证旧密码
			if(StringUtil.isNotEmpty(str)&&"N".equals(str)){
				needverify=false; //不需要验证旧密码
			}
		}
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With ischose true the screen just finishes back to whatever started it;
				// otherwise page 2 of the main tabs is opened.
				if (getIntent().getBooleanExtra("ischose", false)) {
					finish();
				} else {
					Intent i = new Intent(SetPasswordActivity.this,
							MainTabActivity.class);
					i.putExtra("pager_num", 2);
					startActivity(i);
					finish();
				}
			}
		});
		// 设置重置监听
		lock_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the first-drawing stage: the previews are cleared, the title is
				// restored and isSecondInput is reset. needverify is left alone, so an old pattern
				// that was already verified stays verified.
				resetImgs();
				setPassword_title
						.setTextColor(getResources().getColor(R.color.white));
				setPassword_title.setText("绘制手势密码");
				lpwv.clearPassword();
				isSecondInput = false;
			}
		});
		// 如果存在密码，提示先输入旧密码
		if (needverify) {
			setPassword_title
					.setTextColor(getResources().getColor(R.color.white));
			setPassword_title.setText("请输入旧手势密码");
		}

		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {
				password = mPassword;
				setImgs(mPassword);

				// 如果需要的话，首先判断该密码是否是正确的密码
				if (needverify) {
					// Once the old pattern matches, needverify is dropped, so the next completion
					// counts as the first drawing of the new pattern.
					if (lpwv.verifyPassword(mPassword)) {
						showToast("密码正确,请输入新密码!");
						setPassword_title.setTextColor(getResources().getColor(
								R.color.white));
						setPassword_title.setText("请输入新手势密码");
						lpwv.clearPassword();
						// 不验证旧密码
						needverify = false;
					} else {
						// 如果现在验证旧密码出错,那么再次输入旧密码
						setPassword_title.setTextColor(getResources().getColor(
								R.color.common_red));
						setPassword_title.setText("旧手势密码错误，请重新输入");
						shake(setPassword_title);
						lpwv.clearPassword();
						password = "";
					}
				} else {
					if (!isSecondInput) {
						// The first drawing is only remembered; nothing is saved until the second
						// drawing matches it.
						firstPsw = mPassword;
						setPassword_title.setTextColor(getResources().getColor(
								R.color.white));
						setPassword_title.setText("再次绘制新手势密码");
						lpwv.clearPassword();
						isSecondInput = true;
					} else if (mPassword.equals(firstPsw)) {
						lpwv.resetPassWord(password);
						setPassword_title.setTextColor(getResources().getColor(
								R.color.white));
						setPassword_title.setText("设置成功");

						if (getIntent().getBooleanExtra("ischose", false)) {

							finish();
						} else {
							Intent i = new Intent(SetPasswordActivity.this,
									MainTabActivity.class);
							i.putExtra("pager_num", 2);
							startActivity(i);
							finish();
						}

					} else {
						// On a mismatch isSecondInput stays true and firstPsw is kept, so the next
						// drawing is compared with the same first drawing again; only lock_reset
						// starts over.
						setPassword_title.setTextColor(getResources().getColor(
								R.color.common_red));
						setPassword_title.setText("与上次绘制不一致，请再次绘制");
						shake(setPassword_title);
						resetImgs();
						lpwv.clearPassword();
					}
				}
			}
		});
	}

	protected void setImgs(String mPassword) {
		resetImgs();
		// Patterns are comma-separated dot indices, so 0,4,8 disables img1, img5 and img9. An
		// empty string is handled apart because splitting it yields one empty element, which
		// parseInt would reject.
		String[] splitStr = mPassword.length() == 0 ? new String[0] : mPassword.split(",");
		for (int i = 0; i < splitStr.length; i++) {
			int index = Integer.parseInt(splitStr[i]);
			((ImageView) findViewById(imgIds[index])).setEnabled(false);
		}
	}

	private void resetImgs() {
		// Re-enables all nine images, so each preview starts from a blank grid.
		for (int i = 0; i < imgIds.length; i++) {
			((ImageView) findViewById(imgIds[i])).setEnabled(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	static void shake(TextView view) {
		// Moves the view from 5 px right to 5 px left of its position. At 30 ms per pass, 6
		// reverse repeats give 7 passes, about 210 ms in all, and the overshoot interpolator
		// pushes each swing past its end before settling.
		TranslateAnimation animation = new TranslateAnimation(5, -5, 0, 0);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(30);
		animation.setRepeatCount(6);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}
}
