/*
 * Shows the saved phone number with its middle masked. Tapping the xiugai view opens
 * ChangePhonenum2Activity with the full number under "phone_number". onCreate reads the number
 * once from SharedManager and keeps it in PhoneNum for that hand-off.
 */
package com.tordefen.activity.ui.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.ui.BaseActivity;

public class ChangePhoneNum1Activity extends BaseActivity{

	private RelativeLayout titleLayout;
	TextView phone;
	String PhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phone_num1);
		phone=(TextView)findViewById(R.id.phone_num);
		PhoneNum=SharedManager.getInstance(ChangePhoneNum1Activity.this).getStringDate("phone_number");
		// Keeps the first three and last four characters around "****", so an 11-digit number
		// abcdefghijk shows as abc****hijk. The stored number needs at least four characters, or
		// the second substring throws.
		phone.setText(PhoneNum.substring(0, 3)+"****"+PhoneNum.substring(PhoneNum.length()-4));
		setTitle();
	
		findViewById(R.id.xiugai).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ChangePhoneNum1Activity.this,ChangePhonenum2Activity.class);
				intent.putExtra("phone_number", PhoneNum);
				startActivity(intent);
				
			}
		});
		
	}

	private void setTitle() {
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		TextView tv_title = (TextView) titleLayout.findViewById(R.id.title_middle_view);
		tv_title.setTextColor(getResources().getColor(R.color.white));
		TextView tv_back = (TextView) titleLayout.findViewById(R.id.tile_left_view);
		// The intrinsic-bounds variant sizes the back icon itself, so no setBounds call is needed
		// here.
		tv_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_white_icon), null, null, null);
		tv_back.setTextColor(getResources().getColor(R.color.white));
		tv_title.setText("修改手机");
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
