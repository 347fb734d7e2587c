/*
 * Shows the page whose address comes in the "url" intent extra, in a WebView with JavaScript on
 * and no cache, and puts the page's own title in the top bar. The header is styled and its back
 * button wired only when the page reports a title, through onReceivedTitle.
 */
package com.tordefen.activity.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.activity.R;

/**
 * 用于显示温馨提示等相关专题信息
 */
public class CommonHtmlActivity extends Activity {

	private WebView webview = null;
	private String url;
	private String titleName;
	private RelativeLayout titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_html);
		init();
	}

	private void init() {
		url = getIntent().getStringExtra("url");
		webview = (WebView) findViewById(R.id.web_content);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		// This client replaces the one set just above, so title updates come through it.
		webview.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleName = title;
				setTitle();
			}
		});
		webview.loadUrl(url);
	}

	// 设置标题头部
	private void setTitle() {
		titleLayout = (RelativeLayout) findViewById(R.id.top_layout);
		TextView tv = (TextView) titleLayout.findViewById(R.id.title_middle_view);
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setTextSize(14);
		TextView leftBack = (TextView) titleLayout.findViewById(R.id.tile_left_view);
		leftBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_white_icon), null, null, null);
		leftBack.setTextColor(getResources().getColor(R.color.white));
		tv.setText(titleName);

		leftBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
