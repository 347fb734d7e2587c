/*
 * Shows the withdrawal instructions by loading a bundled HTML asset into a WebView with JavaScript
 * on, under the title 提现说明.
 */
package com.tordefen.activity_detail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;

public class DepositDocumentActivity extends BaseActivity{
	private WebView webView;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharg_document);
		webView = (WebView)findViewById(R.id.webView_recharge_document);
		titleView=(TextView)findViewById(R.id.title);
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient is set so links load inside this WebView instead of being handed to
		// another app.
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("file:///android_asset/txsm.html");
		titleView.setText("提现说明");
	} 
	
	 /**
	  * 返回
	  */
	 public void back(View view){
		 this.finish();
		}
}
