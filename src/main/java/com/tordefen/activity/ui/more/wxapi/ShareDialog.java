/*
 * Shows a share title and message with share and cancel buttons. The Builder holds the title,
 * message and link. The share button dismisses the dialog and opens the ShareSDK one-key share
 * panel with the same three values.
 */
package com.tordefen.activity.ui.more.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tordefen.activity.R;

/**
 * 分享对话框：显示分享内容，确认后交给一键分享
 */
public class ShareDialog extends Dialog {

	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String url;

		public Builder(Context context, String title, String message, String url) {
			this.context = context;
			this.title = title;
			this.message = message;
			this.url = url;
		}

		public ShareDialog create() {
			// Uses the platform Theme_Dialog, whose title bar shows the text set just before
			// setContentView.
			final ShareDialog dialog = new ShareDialog(context, android.R.style.Theme_Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
			((TextView) layout.findViewById(R.id.share_title)).setText(title);
			((TextView) layout.findViewById(R.id.share_message)).setText(message);
			layout.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed first, so only the share panel remains on screen.
					dialog.dismiss();
					// The SDK is initialised on every tap, right before OnekeyShare is used.
					ShareSDK.initSDK(context);
					OnekeyShare oks = new OnekeyShare();
					oks.setTitle(title);
					oks.setText(message);
					oks.setUrl(url);
					oks.show(context);
				}
			});
			layout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setTitle("分享");
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
