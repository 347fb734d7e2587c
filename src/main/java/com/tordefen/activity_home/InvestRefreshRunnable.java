/*
 * Runnable for pull-down refresh; it reloads the loan list from the first page through
 * loadFirstPage.
 */
package com.tordefen.activity_home;

/**
 * 下拉刷新：重新加载第一页
 */
class InvestRefreshRunnable implements Runnable {

	private InvestFragment fragment;

	InvestRefreshRunnable(InvestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadFirstPage();
	}
}
