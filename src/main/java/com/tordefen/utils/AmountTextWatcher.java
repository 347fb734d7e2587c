/*
 * Watches an amount field, trims input to two decimals and reports the value as both a BigDecimal
 * and a double. Text that cannot be read as a number is reported as zero.
 */
package com.tordefen.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * 金额输入框：最多保留两位小数，每次改动把金额回调出去（空为 0）
 */
public class AmountTextWatcher implements TextWatcher {

	private EditText editText;
	private OnAmountChangedListener listener;

	public AmountTextWatcher(EditText editText, OnAmountChangedListener listener) {
		this.editText = editText;
		this.listener = listener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int dot = text.indexOf('.');
		// 小数点后超过两位时去掉多余的位数（setText 会再次进入这里）
		if (dot >= 0 && text.length() - dot - 1 > 2) {
			// For "12.345", dot is 2 and 6 - 2 - 1 = 3 digits follow, so the text becomes "12.34".
			editText.setText(text.substring(0, dot + 3));
			// Moves the cursor to the end, since setText resets the selection.
			editText.setSelection(editText.getText().length());
			// It returns without notifying; the setText above re-enters this method, which reports
			// the trimmed amount.
			return;
		}
		BigDecimal amount;
		try {
			// Empty text and a lone "." count as zero; "12." and ".5" parse as 12 and 0.5.
			amount = text.length() == 0 || ".".equals(text) ? BigDecimal.ZERO : new BigDecimal(text);
		} catch (NumberFormatException e) {
			// Other text BigDecimal rejects is also reported as zero.
			amount = BigDecimal.ZERO;
		}
		if (listener != null) {
			listener.onAmountChanged(amount, amount.doubleValue());
		}
	}

	/**
	 * 金额变化的回调
	 */
	public interface OnAmountChangedListener {
		void onAmountChanged(BigDecimal amount, double value);
	}
}
