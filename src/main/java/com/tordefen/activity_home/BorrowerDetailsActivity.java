/*
 * Fetches one borrower's profile by the uid extra and shows it in text views injected by
 * annotation. setContentView has to run before ViewUtils.inject, because injection looks the views
 * up in that layout. loadDetail shows the progress dialog and hands the GET response to
 * BorrowerDetailCallback. The two label helpers are package-visible so that callback can turn
 * codes into display text.
 */
package com.tordefen.activity_home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.utils.HttpUtilsFactory;

/**
 * 借款人信息界面
 */
public class BorrowerDetailsActivity extends BaseActivity {
	@ViewInject(R.id.tv_borrower_detail_borrower)
	TextView borrowerText;
	@ViewInject(R.id.tv_borrower_detail_sex)
	TextView sexText;
	@ViewInject(R.id.tv_borrower_detail_marry)
	TextView marryText;
	@ViewInject(R.id.tv_borrower_detail_city)
	TextView cityText;
	@ViewInject(R.id.tv_borrower_detail_income)
	TextView incomeText;
	@ViewInject(R.id.tv_borrower_detail_school)
	TextView schoolText;
	@ViewInject(R.id.tv_borrower_detail_education)
	TextView educationText;

	private com.lidroid.xutils.HttpUtils httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrower_details);

		ViewUtils.inject(this);
		httpUtils = HttpUtilsFactory.getInstance();

		loadDetail();
	}

	private void loadDetail() {
		String uid = getIntent().getStringExtra("uid");
		// The uid is appended without URL encoding; a missing extra yields "uid=null".
		String url = "http://api.example/sca/v2/getRatingView?uid=" + uid;
		Log.i("uid", "==" + uid);
		showProgressDialog();
		
		HttpRequestHelper.getInstance().get(url, new BorrowerDetailCallback(this));
	}

	/**
	 * Maps "1" to male (男) and "0" to female (女); any other value, null included, returns null.
	 */
	final String sexLabel(String sex) {
		if ("1".equals(sex))
			return "男";
		if ("0".equals(sex))
			return "女";
		return null;
	}

	/**
	 * Maps "1" to unmarried (未婚) and "0" to married (已婚); other codes return an empty string, not
	 * null as sexLabel does.
	 */
	final String marriageStatus(String isMarriage) {
		if ("1".equals(isMarriage))
			return "未婚";
		if ("0".equals(isMarriage))
			return "已婚";
		return "";
	}

	public void back(View view) {
		finish();
	}
}
