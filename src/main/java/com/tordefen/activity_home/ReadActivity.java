/*
 * Shows one of two bundled HTML agreements in a WebView, chosen by the integer "index" extra, and
 * sets the matching heading text; the WebView runs page scripts and keeps link navigation inside
 * itself.
 */
package com.tordefen.activity_home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;

/**
 * 协议阅读界面
 *
 */
public class ReadActivity extends BaseActivity {

	private WebView webView;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharg_document);
		webView = (WebView) findViewById(R.id. webView_recharge_document);
		title = (TextView) findViewById(R.id.title);
		// -1 is the default when the extra is missing, so any index other than 1 or 2 leaves the
		// page blank and the title as the layout defines it.
		int index=getIntent().getIntExtra("index", -1);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());
		if(index==1){
			webView.loadUrl("file:///android_asset/fwxy.html");
			title.setText("恒达计划协议");
		}else if(index==2){
			webView.loadUrl("file:///android_asset/jkxy.html");
			title.setText("恒达借款协议");
		}
	}
	
	/**
	 * Has the onClick-style View signature and only closes the screen.
	 */
	public void back(View view) {
		finish();
	}
}
