/*
 * Checks an investment before opening the order screen. The amount must be a positive number and
 * must not exceed the available amount shown on the detail page. The stored UF_IS_CERT flag must
 * also be 1, and any failed check shows a toast or the certification dialog. When all checks pass,
 * it hands DingDanInfo the bid, the typed amount and the displayed loan fields with their units
 * stripped.
 */
package com.tordefen.activity_home;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tordefen.activity.logic.data.SharedManager;

import java.math.BigDecimal;

/**
 * 确认投资：检查金额和实名认证，然后进入订单信息
 */
class InvestSureClickListener implements View.OnClickListener {

	private InvestDetailActivity activity;

	InvestSureClickListener(InvestDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String money = activity.inputMoney.getText().toString().trim();
		BigDecimal amount;
		try {
			amount = new BigDecimal(money);
		} catch (NumberFormatException e) {
			// Empty or non-numeric input becomes zero and gets the same prompt as a zero amount;
			// e.g., input abc gives 0 and the enter-amount toast.
			amount = BigDecimal.ZERO;
		}
		if (amount.signum() <= 0) {
			Toast.makeText(activity, "请输入投资金额", Toast.LENGTH_SHORT).show();
			return;
		}
		// 可投金额显示为 “xxx元”
		String wait = activity.accountWait.getText().toString().replace("元", "");
		try {
			// BigDecimal compares by value, so 100.0 equals 100; e.g., 150 against an available
			// 100 is rejected.
			if (amount.compareTo(new BigDecimal(wait)) > 0) {
				Toast.makeText(activity, "投资金额不能大于可投金额", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (NumberFormatException e) {
			// 详情还没加载完
			return;
		}
		// Any value other than the string 1, including a missing one, counts as not certified and
		// opens the activity's dialog.
		if (!"1".equals(SharedManager.getInstance(activity).getStringDate("UF_IS_CERT"))) {
			activity.dialogBuilder.create().show();
			return;
		}
		Intent intent = new Intent(activity, DingDanInfo.class);
		intent.putExtra("bid", activity.bid);
		// The trimmed input text is sent, not the parsed number, so the amount keeps the form the
		// user typed.
		intent.putExtra("input_ammout", money);
		intent.putExtra("name", activity.investName.getText().toString());
		intent.putExtra("lilv", activity.borrowApr.getText().toString().replace("%", ""));
		intent.putExtra("qixian", activity.borrowPeriod.getText().toString().replace("个月", ""));
		intent.putExtra("fangshi", activity.borrowStyle.getText().toString());
		activity.startActivity(intent);
	}
}
