package com.tordefen.activity.util;

import com.yintong.pay.utils.PayOrder;

/**
 * 连连支付: 组装认证支付订单
 */
public class LLUtils {

	/**
	 * 构造认证支付订单
	 *
	 * @param userName    持卡人姓名
	 * @param cardNo      银行卡号
	 * @param cardId      身份证号
	 * @param moneyOrder  金额
	 * @param nameGoods   商品名称
	 * @param orderId     订单号
	 * @param ufMob       用户 (手机号)
	 * @param riskItem    风控参数
	 */
	public static PayOrder constructPreCardPayOrder(String userName,
			String cardNo, String cardId, String moneyOrder, String nameGoods,
			String orderId, String ufMob, String riskItem) {
		PayOrder order = new PayOrder();
		order.setUserName(userName);
		order.setCardNo(cardNo);
		order.setIdNo(cardId);
		order.setMoneyOrder(moneyOrder);
		order.setNameGoods(nameGoods);
		order.setNoOrder(orderId);
		order.setUserId(ufMob);
		order.setRiskItem(riskItem);
		return order;
	}
}
