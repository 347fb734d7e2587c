/*
 * Runnable for pull-up loading; it asks the fragment to fetch the next page through loadPage.
 */
package com.tordefen.activity_home;

/**
 * 上拉加载：加载下一页
 */
class InvestLoadMoreRunnable implements Runnable {

	private InvestFragment fragment;

	InvestLoadMoreRunnable(InvestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadPage();
	}
}
