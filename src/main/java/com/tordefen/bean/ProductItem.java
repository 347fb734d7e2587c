/*
 * A creditor's right under a purchase, with id, project name, status text and original amount.
 */
package com.tordefen.bean;

/**
 * 购买记录下的债权项目
 */
public class ProductItem {
	private String productId;
	private String subName;
	private String status;
	/**
	 * A double, so the list shows 5000 as "5000.0".
	 */
	private double originBidAmt;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getOriginBidAmt() {
		return originBidAmt;
	}

	public void setOriginBidAmt(double originBidAmt) {
		this.originBidAmt = originBidAmt;
	}
}
