/*
 * Builds a non-cancelable dialog from the dialog_cash_confirm layout in one of three modes. The
 * plain mode is a password prompt whose confirm button unlocks once text is typed. The isGone mode
 * is a prompt with a custom hint and button text. The isCash mode is a notice that shows mMessage
 * and mPhone instead of the input. Builder setters only store values and create() reads them all,
 * so every setter must run before it. The three constructors pass straight through to Dialog.
 */
package com.tordefen.activity.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.ui.other.lock.StringUtil;

/**
 * 提现弹出框
 */
public class CashPayDialog extends Dialog {

	public CashPayDialog(Context context) {
		super(context);
		
	}

	public CashPayDialog(Context context, int theme) {
		super(context,theme);
	}

	protected CashPayDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Collects texts, listeners and mode flags; mConfirmView and mPwdEdit stay null until create()
	 * inflates the layout.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String mMessage;
		private String mPhone;
		private String button;
		private String hint;
		private TextView mConfirmView;
		private EditText mPwdEdit;
		/**
		 * isGone and isCash are read by create() and again by the text watcher on each edit, so
		 * setting either one after create() stops the watcher from toggling the button.
		 */
		private boolean isGone = false;
		private boolean isCash = false;
		private View contentView;
		private String positiveButtonText;
		private String negativeButtonText;
		private TextView message;
		private TextView phone;
		/**
		 * One listener shared by the close button, the find_pay_pwd link and, when set, the
		 * confirm button. It receives the clicked View, so it must tell them apart by id.
		 */
		private View.OnClickListener mClickListener;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener  negativeButtonClickListener;
		

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setClickListener(View.OnClickListener listener){
			this.mClickListener = listener;
			return this;
		}
		
		
		
		/**
		 * Plain setters such as this one return void, so they cannot be chained with the ones that
		 * return the Builder.
		 */
		public void setmMessage(String message){
			this.mMessage = message;
		}
		
		public void setmPhone(String phone){
			this.mPhone=phone;
		}
		
		public void setIsCash(boolean isCash){
			this.isCash=isCash;
		}
		
		public void setIsGone(boolean isGone){
			this.isGone=isGone;
		}
		
		public void setButton(String button){
			this.button=button;
		}
		
		public void setHint(String hint){
			this.hint=hint;
		}
		
		/**
		 * Returns null before create(); afterwards it returns the input field of the last dialog
		 * built, from which the caller reads the entered text.
		 */
		public EditText getPwdEdit(){
			return mPwdEdit;
		}
		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// The cast to String needs a plain string resource; getText returns styled text as
			// another CharSequence type.
			this.mMessage=(String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog.
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CashPayDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CashPayDialog dialog = new CashPayDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_cash_confirm, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mConfirmView = (TextView)layout.findViewById(R.id.positiveButton);
			
			mPwdEdit = (EditText)layout.findViewById(R.id.pwd_edit);
			mPwdEdit.addTextChangedListener(new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Only the plain mode toggles the button here: empty text disables it with
					// unclick_bg, and any text enables it. In the other modes create() has already
					// enabled it.
					if (!isGone&&!isCash) {
						if (StringUtil.isEmpty(s.toString())) {
							mConfirmView.setClickable(false);
							mConfirmView.setBackgroundResource(R.drawable.unclick_bg);
						} else {
							mConfirmView.setClickable(true);
							mConfirmView.setBackgroundResource(R.drawable.confirm_btn_selector);
						}
					}
				}
				
			});
			// mClickListener may still be null here, which leaves these two views without a
			// handler.
			layout.findViewById(R.id.dialog_cloose_btn).setOnClickListener(mClickListener);
			layout.findViewById(R.id.find_pay_pwd).setOnClickListener(mClickListener);
			// The confirm button reads the positive button's text; the click listener serves it when
			// set (see setClickListener), else the positive button's listener.
			if (positiveButtonText != null) {
				mConfirmView.setText(positiveButtonText);
			}
			mConfirmView.setOnClickListener(mClickListener != null || positiveButtonClickListener == null ? mClickListener : new View.OnClickListener() {
				public void onClick(View v) {
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			// The confirm button starts disabled (after setOnClickListener, which makes it clickable).
			// The watcher enables it once text is entered, except in isGone or isCash mode, where it
			// is enabled up front.
			mConfirmView.setClickable(false);
			
			((TextView) layout.findViewById(R.id.title)).setText(title);
			// In isGone mode the input becomes password-style with the caller's hint, the button
			// takes the caller's text, the find_pay_pwd link is hidden and confirm is enabled at
			// once.
			if(isGone){
				layout.findViewById(R.id.find_pay_pwd).setVisibility(View.GONE);
				mConfirmView.setClickable(true);
				mConfirmView.setBackgroundResource(R.drawable.confirm_btn_selector);
				mPwdEdit.setHint(hint);
				mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				((TextView) layout.findViewById(R.id.positiveButton)).setText(button);
			}
			message=(TextView)layout.findViewById(R.id.cash_jieshao);
			phone=(TextView)layout.findViewById(R.id.cash_phone);
			// isCash mode hides the input, the close button, the find_pay_pwd link and the title
			// row, and shows mMessage and mPhone. If isGone is also set, this block's button text
			// and visibility win because it runs second.
			if(isCash){
				layout.findViewById(R.id.find_pay_pwd).setVisibility(View.GONE);
				mConfirmView.setClickable(true);
				mConfirmView.setBackgroundResource(R.drawable.confirm_btn_selector);
				mPwdEdit.setVisibility(View.GONE);
				layout.findViewById(R.id.dialog_cloose_btn).setVisibility(View.GONE);
				message.setText(mMessage);
				phone.setText(mPhone);
				message.setVisibility(View.VISIBLE);
				phone.setVisibility(View.VISIBLE);
				layout.findViewById(R.id.title_lay).setVisibility(View.GONE);
				((TextView) layout.findViewById(R.id.positiveButton)).setText(button);
			}
			dialog.setContentView(layout);
			// The context must be an Activity, or this cast throws ClassCastException.
			WindowManager windowManager = ((Activity)context).getWindowManager();
			Display display = windowManager.getDefaultDisplay();
		    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		    // The dialog width is 80% of the display width, truncated; for example, a 1080 px wide
		    // screen gives 864 px.
		    lp.width = (int) (display.getWidth() * 0.8);
		    dialog.getWindow().setAttributes(lp); 
			// The back key does not dismiss the dialog, so closing it is left to the click
			// listeners.
			dialog.setCancelable(false);
			return dialog;
		}

	}
}
