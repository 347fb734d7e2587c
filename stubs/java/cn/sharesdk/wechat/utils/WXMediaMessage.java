// Stand-in for the WeChat message of ShareSDK: a message that carries one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	/** 消息中的媒体对象 */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
