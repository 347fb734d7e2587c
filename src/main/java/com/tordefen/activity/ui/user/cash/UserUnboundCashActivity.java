/*
 * Shows the user's withdrawable balance and lets them enter an amount to withdraw before moving on
 * to the card step. The balance comes from the UserAssert passed in the launching Intent under
 * "userAssert", and its ASS_E string is the figure every check compares against. Typing into the
 * amount field drives the state of the next button and the all-amount button through
 * afterTextChanged. The all-amount click and the text watcher share the isAllchose flag, which
 * tells the watcher that the current change came from the all-amount button.
 */
package com.tordefen.activity.ui.user.cash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.model.UserAssert;
import com.tordefen.activity.ui.user.setting.MyCardAddFistActivity;
import com.tordefen.activity.util.StringUtil;

public class UserUnboundCashActivity extends Activity implements View.OnClickListener, TextWatcher {
	private TextView mLeftView, mTitle, mRightView;
	private EditText mCountEdit;
	private TextView mBoundView;
	private TextView mNextView;
	private TextView mCashable;
	private TextView mAllChooseView;
	/**
	 * Set just before the all-amount button fills the field, then read and cleared by the
	 * afterTextChanged call that this fill causes.
	 */
	boolean isAllchose = false;
	private UserAssert mUserAssert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unbound_cash);
		initView();
	}
	
	private void initView() {
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable left = getResources().getDrawable(R.drawable.back_white_icon);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		mLeftView.setCompoundDrawables(left, null, null, null);
		mLeftView.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.user_cash);
		
		mLeftView.setTextColor(this.getResources().getColor(R.color.white));
		mTitle.setTextColor(this.getResources().getColor(R.color.white));

		mRightView = (TextView) findViewById(R.id.title_right_view);
		mRightView.setOnClickListener(this);
		mRightView.setText(R.string.cash_history);
		mRightView.setTextColor(this.getResources().getColor(R.color.white));

		mNextView = (TextView) findViewById(R.id.next_btn);
		mNextView.setOnClickListener(this);
		// The next button stays disabled until afterTextChanged sees non-empty input.
		mNextView.setClickable(false);

		mCashable = (TextView) findViewById(R.id.cashable_view);
		mAllChooseView = (TextView) findViewById(R.id.all_choose);
		mCountEdit = (EditText) findViewById(R.id.count_edit);
		mCountEdit.addTextChangedListener(this);

		// getExtras() is read directly, so this screen needs an Intent that carries a serializable
		// "userAssert" extra.
		mUserAssert = (UserAssert) getIntent().getExtras().getSerializable("userAssert");
		mAllChooseView.setOnClickListener(this);
		
		// A balance of zero or less greys the all-amount button, and its click handler then does
		// nothing.
		if(Double.parseDouble(mUserAssert.getASS_E())<=0){
			mAllChooseView.setBackgroundColor(getResources().getColor(R.color.common_text_color_third));
		}
		setDate();
	}
	
	public void setDate(){
		mCashable.setText(StringUtil.keepTwo(mUserAssert.getASS_E()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.next_btn:
			// The entered amount must lie between 100 and the balance. With ASS_E "250.5", an
			// entry of "300" fails here, "80" fails the next check, and "150" passes.
			if(Double.valueOf(mCountEdit.getText().toString())>Double.valueOf(mUserAssert.getASS_E())){
				Toast.makeText(this, "提现金额不能大于可用金额", Toast.LENGTH_SHORT).show();
				break;
			}
			if(Double.valueOf(mCountEdit.getText().toString())<100){
				Toast.makeText(this, "提现金额不能小于100", Toast.LENGTH_SHORT).show();	
				break;
			}
			Intent nextIntent = new Intent(this,MyCardAddFistActivity.class);
			// The next screen gets the stored "uf_name" value, and this screen closes so that the
			// back button does not return to it.
			nextIntent.putExtra("uf_name", SharedManager.getInstance(this).getStringDate("uf_name"));
			startActivity(nextIntent);
			finish();
			break;
		case R.id.all_choose:
			//全部提现,不可点击
			if(Double.parseDouble(mUserAssert.getASS_E())<=0){
				break;
			}
			isAllchose = true;
			// Setting the text calls afterTextChanged straight away, which sees isAllchose set and
			// greys the button.
			mCountEdit.setText(mUserAssert.getASS_E());
			break;
		case R.id.title_right_view:
			//转到提现历史界面	
			Intent historyIntent = new Intent(this,CashHistoryActivity.class);
			startActivity(historyIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field disables next and gives it the unclickable background. Any other text
		// enables it.
		if (StringUtil.isEmpty(s.toString())) {
			mNextView.setClickable(false);
			mNextView.setBackgroundResource(R.drawable.unclick_bg);
		} else {
			mNextView.setClickable(true);
			mNextView.setBackgroundResource(R.drawable.confirm_btn_selector);
		}

		// A lone "." is cleared. The setText call runs this watcher again with empty text, which
		// disables next once more.
		if (mCountEdit.getText().toString().equals(".")) {
			mCountEdit.setText("");
			mNextView.setClickable(false);
			mNextView.setBackgroundResource(R.drawable.unclick_bg);
		}
		
		if (isAllchose) {
			mAllChooseView.setBackgroundColor(getResources().getColor(R.color.common_text_color_third));
			isAllchose = false;
		} else {
			// Ordinary edits turn the all-amount button red again, except when the balance shown
			// reads exactly "0.00".
			if (!mCashable.getText().toString().equals("0.00")) {
				mAllChooseView.setBackgroundColor(getResources().getColor(R.color.common_red));
			}
		}
	}

}
