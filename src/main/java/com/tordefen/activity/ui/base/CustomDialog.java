/*
 * Subclass of com.tordefen.widget.CustomDialog. Its Builder creates instances of this class with
 * the R.style.Dialog theme through newDialog, and adds create(boolean) to choose whether the back
 * key can cancel the dialog.
 */
package com.tordefen.activity.ui.base;

import android.content.Context;

import com.tordefen.activity.R;

/**
 * 通用对话框，即com.tordefen.widget.CustomDialog；create(boolean)可设置能否用返回键取消
 */
public class CustomDialog extends com.tordefen.widget.CustomDialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends com.tordefen.widget.CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		protected CustomDialog newDialog(Context context) {
			return new CustomDialog(context, R.style.Dialog);
		}

		/**
		 * @param cancelable 能否用返回键关闭
		 */
		public CustomDialog create(boolean cancelable) {
			// The cast succeeds only if the inherited create() returns the dialog made by
			// newDialog.
			CustomDialog dialog = (CustomDialog) create();
			dialog.setCancelable(cancelable);
			return dialog;
		}
	}
}
