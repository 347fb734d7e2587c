/*
 * Loading dialog with the CustomProgressDialog style and layout; touching outside does not close
 * it, but the back key still cancels it, which is Dialog's default.
 */
package com.tordefen.activity.ui.base;

import android.app.Dialog;
import android.content.Context;

import com.tordefen.activity.R;

/**
 * 网络请求时显示的加载框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.custom_progress_dialog);
		setCanceledOnTouchOutside(false);
	}
}
