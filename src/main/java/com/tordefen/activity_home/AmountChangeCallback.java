/*
 * Enables btn_invest_sure only when the amount's signum is positive, so 0 or 0.00 keeps it
 * disabled; the double value is not used.
 */
package com.tordefen.activity_home;

import com.tordefen.activity.R;
import com.tordefen.utils.AmountTextWatcher;

import java.math.BigDecimal;

/**
 * 投资金额变化：金额大于 0 时才能点确认投资
 */
class AmountChangeCallback implements AmountTextWatcher.OnAmountChangedListener {

	private InvestDetailActivity activity;

	AmountChangeCallback(InvestDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAmountChanged(BigDecimal amount, double value) {
		activity.findViewById(R.id.btn_invest_sure).setEnabled(amount.signum() > 0);
	}
}
