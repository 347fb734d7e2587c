package com.tordefen.activity.ui.user.trade;

import android.content.Context;

/**
 * 购买记录Fragment: 与充值记录同一页面, 只是资金流水类型不同
 * 资金流水类型：1 购买，2 充值，3 提现，4 赎回
 */
public class BuyFragment extends RechargeFragment {

	public BuyFragment() {
		status = "1";
	}

	public BuyFragment(Context context) {
		super(context);
		status = "1";
	}
}
