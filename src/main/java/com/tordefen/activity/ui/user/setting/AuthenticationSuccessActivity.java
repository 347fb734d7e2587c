/*
 * Shows the stored verification result from SharedManager: the name saved under "uf_name" with its
 * first character replaced by "*", and the value saved under "uf_cc" as stored. A title bar with a
 * back arrow closes the screen.
 */
package com.tordefen.activity.ui.user.setting;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.SharedManager;

public class AuthenticationSuccessActivity extends Activity {
	private TextView mLeftView;
	private TextView mTitle;
	private TextView  mName, mICView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		initView();
	}

	private void initView() {
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable backDrawable = getResources().getDrawable(
				R.drawable.back_white_icon);
		// setCompoundDrawables draws nothing without explicit bounds, so the icon is first sized
		// to its minimum width and height.
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable, null, null, null);
		mLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.person_verify);
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		
		mName = (TextView) findViewById(R.id.real_name_view);
		mICView = (TextView) findViewById(R.id.ic_card);

		String name = SharedManager.getInstance(this).getStringDate("uf_name");

		// Keeps everything after the first character, e.g. a three-character name shows as "*"
		// plus its last two; the stored name needs at least one character or substring throws.
		mName.setText("*"+name.substring(1, name.length()));
		mICView.setText(SharedManager.getInstance(this).getStringDate("uf_cc"));

	}

}
