/*
 * Shows the recharge instructions page bundled in the app assets (czsm.html) in a WebView with
 * JavaScript enabled; back closes the screen.
 */
package com.tordefen.activity_detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordefen.activity.R;

/**
 * 充值文档
 */
public class RechargeDocumentActivity extends Activity {
	private WebView documentWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharg_document);
		documentWebView = (WebView) findViewById(R.id.webView_recharge_document);
		// 启用支持javascript
		WebSettings settings = documentWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		documentWebView.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient keeps page navigation inside this WebView instead of handing links
		// to an outside browser.
		documentWebView.setWebViewClient(new WebViewClient());
		documentWebView.loadUrl("file:///android_asset/czsm.html");
	}

	public void back(View v) {
		finish();
	}
}
