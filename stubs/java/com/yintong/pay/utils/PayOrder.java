// Stand-in for the LianLian pay SDK's order: a plain bean that BaseHelper.toJSONString turns into the order string for MobileSecurePayer.pay.
package com.yintong.pay.utils;

public class PayOrder {

	private String userName;// 持卡人姓名
	private String cardNo;// 银行卡号
	private String idNo;// 证件号
	private String moneyOrder;// 金额
	private String nameGoods;// 商品名称
	private String noOrder;// 订单号
	private String userId;// 用户（手机号）
	private String riskItem;// 风控参数

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getMoneyOrder() {
		return moneyOrder;
	}

	public void setMoneyOrder(String moneyOrder) {
		this.moneyOrder = moneyOrder;
	}

	public String getNameGoods() {
		return nameGoods;
	}

	public void setNameGoods(String nameGoods) {
		this.nameGoods = nameGoods;
	}

	public String getNoOrder() {
		return noOrder;
	}

	public void setNoOrder(String noOrder) {
		this.noOrder = noOrder;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRiskItem() {
		return riskItem;
	}

	public void setRiskItem(String riskItem) {
		this.riskItem = riskItem;
	}
}
