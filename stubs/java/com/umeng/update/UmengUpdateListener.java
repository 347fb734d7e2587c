// Stand-in for the Umeng update SDK: the listener that UmengUpdateAgent.a(..) registers and UmengUpdateAgent.c(..) answers.
package com.umeng.update;

public interface UmengUpdateListener {

	/** 检查更新的结果：hasUpdate 为 true 表示有新版本 */
	void onUpdateResult(boolean hasUpdate);
}
