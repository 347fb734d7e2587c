/*
 * Normalizes the buy amount field of ProductDetailActivity after each edit: it strips leading
 * zeros, cuts the text to nine characters and writes it back only when that changes it.
 */
package com.tordefen.activity_home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 加入金额输入：去掉开头的 0，最多 9 位（整数金额）
 */
class BuyAmountTextWatcher implements TextWatcher {

	private static final int MAX_LENGTH = 9;

	private ProductDetailActivity activity;

	BuyAmountTextWatcher(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int before, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// For example "00123" becomes "123" and "0" becomes an empty string, while a ten-digit
		// entry keeps its first nine digits and the cursor moves to the end.
		String amount = text.replaceFirst("^0+", "");
		if (amount.length() > MAX_LENGTH) {
			amount = amount.substring(0, MAX_LENGTH);
		}
		if (!amount.equals(text)) {
			// 重新设置文字会再次回调，此时已无需修改
			activity.buyAccountInput.setText(amount);
			activity.buyAccountInput.setSelection(amount.length());
		}
	}
}
