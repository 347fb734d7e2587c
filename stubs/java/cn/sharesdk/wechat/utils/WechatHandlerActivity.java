// Stand-in for ShareSDK's WeChat callback Activity: with no WeChat here, it reads the message from its Intent (extra "ext_info": a "show" request with that text, none: a "get" request), hands it to the subclass and finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	/** Intent 中携带的扩展信息 */
	public static final String EXTRA_EXT_INFO = "ext_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String extInfo = getIntent().getStringExtra(EXTRA_EXT_INFO);
		if (extInfo != null) {
			onShowMessageFromWXReq(new WXMediaMessage(new WXAppExtendObject(extInfo)));
		} else {
			onGetMessageFromWXReq(new WXMediaMessage());
		}
		finish();
	}

	/** 微信请求获取消息 */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	/** 微信请求显示消息 */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
