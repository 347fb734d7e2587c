/*
 * Runnable for pull-down refresh of the product list; it calls the fragment's loadProducts.
 */
package com.tordefen.activity_home;

/**
 * 下拉刷新：重新加载产品列表
 */
class RefreshDelayTask implements Runnable {

	private ManageMoneyFragment fragment;

	RefreshDelayTask(ManageMoneyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadProducts();
	}
}
