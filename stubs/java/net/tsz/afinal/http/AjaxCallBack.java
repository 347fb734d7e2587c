// Replacement for afinal: the callback of FinalHttp.download, called on the main thread; override what you need.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** 开始下载 */
	public void onStart() {
	}

	/** 下载进度：总字节数（未知时为 -1）和已下载字节数 */
	public void onLoading(long count, long current) {
	}

	/** 下载完成 */
	public void onSuccess(T t) {
	}

	/** 下载失败 */
	public void onFailure(Throwable t, String strMsg) {
	}
}
