package com.tordefen.db;

/**
 * 程序运行中的状态
 */
public class AppStateHolder {

	/** 手势密码已解锁 */
	public static boolean unlocked = false;
}
