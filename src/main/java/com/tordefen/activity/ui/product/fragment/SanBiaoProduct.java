package com.tordefen.activity.ui.product.fragment;

import com.tordefen.activity_home.InvestFragment;

/**
 * 散标列表：与 InvestFragment 是同一个页面
 */
public class SanBiaoProduct extends InvestFragment {
}
