/*
 * Dialog that shows the custom_progress_dialog layout, uses the CustomProgressDialog style when
 * theme is 0, and is not closed by touches outside it.
 */
package com.tordefen.widget;

import android.app.Dialog;
import android.content.Context;

import com.tordefen.activity.R;

/**
 * 加载数据时显示的对话框；theme 为 0 时用默认的加载框样式
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme == 0 ? R.style.CustomProgressDialog : theme);
		setContentView(R.layout.custom_progress_dialog);
		setCanceledOnTouchOutside(false);
	}
}
