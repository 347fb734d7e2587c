/*
 * Dismisses the fragment's fullDialog field rather than the dialog passed in, so that field must
 * hold the dialog this button belongs to.
 */
package com.tordefen.activity_home;

import android.content.DialogInterface;

/**
 * 满标提示框的确定：关闭提示框
 */
class FullDialogListener implements DialogInterface.OnClickListener {

	private InvestFragment fragment;

	FullDialogListener(InvestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.fullDialog.dismiss();
	}
}
