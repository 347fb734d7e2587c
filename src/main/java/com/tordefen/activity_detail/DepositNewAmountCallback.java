/*
 * Each amount change recomputes the balance minus the typed amount and shows it in waitMoneyView
 * with two decimals. For example, a balance of 100.5 and an amount of 30 give "70.50元"; a larger
 * amount shows a negative rest.
 */
package com.tordefen.activity_detail;

import com.tordefen.utils.AmountTextWatcher;

import java.math.BigDecimal;

/**
 * 提现金额变化：显示提现后的剩余金额
 */
class DepositNewAmountCallback implements AmountTextWatcher.OnAmountChangedListener {

	private DepositNewActivity activity;

	DepositNewAmountCallback(DepositNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAmountChanged(BigDecimal amount, double value) {
		BigDecimal rest = new BigDecimal(String.valueOf(activity.balance)).subtract(amount);
		activity.waitMoneyView.setText(rest.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "元");
	}
}
