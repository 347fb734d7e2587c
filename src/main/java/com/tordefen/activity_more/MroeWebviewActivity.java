/*
 * Shows one web page in a WebView and sets the title bar text to match, both chosen by the integer
 * TYPE extra. onCreate reads the extras, sets up the WebView with JavaScript enabled, then calls
 * loadContent, which maps each type to a title and a source.
 */
package com.tordefen.activity_more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;

public class MroeWebviewActivity extends BaseActivity {
	
	private String download;
	private int type;
	private WebView webView;
	private String buyId;
	private String boCode;
	private String url;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// TYPE defaults to 0 when absent, which matches no case in loadContent, so nothing is
		// loaded and the title keeps its layout text.
		type = getIntent().getIntExtra("TYPE", 0);
		this.buyId = getIntent().getStringExtra("buy_id");
		this.boCode = getIntent().getStringExtra("bo_code");
		this.url = getIntent().getStringExtra("URL");
		this.download = getIntent().getStringExtra("download");
		webView = (WebView) findViewById(R.id.webview);
		titleView = (TextView) findViewById(R.id.textView1);
		webView.setWebChromeClient(new WebChromeClient());
		// Because a WebViewClient is set, links followed in the page load inside this WebView
		// instead of being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		loadContent(type);
		
	}
	
	/**
	 * Types 1 to 8 load fixed server pages, 9 loads a contract page, 10 loads a page bundled in
	 * assets, and 11 loads the caller's URL extra with an empty title.
	 */
	private void loadContent(int type){
		switch (type) {
		case 1:
			titleView.setText("数据安全");
			webView.loadUrl("http://api.app.example/allExplain/v2/getSjaq");
			break;
		case 2:
			titleView.setText("投资安全");
			webView.loadUrl("http://api.app.example/allExplain/v2/getTzaq");
			break;
		case 3:
			titleView.setText("资金安全");
			webView.loadUrl("http://api.app.example/allExplain/v2/getZjaq");
			break;
		case 4:
			titleView.setText("隐私安全");
			webView.loadUrl("http://api.app.example/allExplain/v2/getYsaq ");
			break;
		case 5:
			titleView.setText("常见问题");
			webView.loadUrl("http://api.app.example/allExplain/v2/getCjwt");
			break;
		case 6:
			titleView.setText("账户操作");
			webView.loadUrl("http://api.app.example/allExplain/v2/getZhcz");
			break;
		case 7:
			titleView.setText("投资相关");
			webView.loadUrl("http://api.app.example/allExplain/v2/getTzxg");
			break;
		case 8:
			titleView.setText("充值提现");
			webView.loadUrl("http://api.app.example/allExplain/v2/getCztx");
			break;
		// The query is built by string concatenation: buy_id "12" and bo_code "B7" give
		// buy_id=12&bo_code=B7, and a missing extra is null and appears as the text "null".
		case 9:
			titleView.setText("借款合同");
			webView.loadUrl("http://api.app.example/mobLogin/v2/goToContractPage?buy_id="+buyId+"&bo_code="+boCode);
			break;
		case 10:
			titleView.setText("注册条款");
			webView.loadUrl("file:///android_asset/zhuce.html");
			break;
		case 11:
			titleView.setText("");
			webView.loadUrl(url);
			break;
		case 12:
			titleView.setText("奖励规则");

		default:
			break;
		}
	}
	

	public void back(View v){
		finish();
	}

}
