/*
 * Same announcement screen, but it requests message type "2".
 */
package com.tordefen.activity.ui.home.frament;

/**
 * 活动列表：与公告同样的列表和详情，只是类型不同
 */
public class HuoDong extends GongGao {

	@Override
	String getType() {
		return "2";
	}
}
