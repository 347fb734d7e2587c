/*
 * Shows the details of one notice or one message in a WebView, with the title chosen by the
 * integer "style" extra. Style 1 reads a MessageGongGao from the "Message" extra and loads a
 * remote page for its ID. Style 0 reads a MessageXiaoXi and renders its content locally inside a
 * styled HTML paragraph. onCreate calls init before setTitle because setTitle displays the
 * titleName that init chooses.
 */
package com.tordefen.activity.ui.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.model.MessageGongGao;
import com.tordefen.activity.model.MessageXiaoXi;
import com.tordefen.activity.ui.BaseActivity;

public class MessageInfoActory extends BaseActivity {
    private WebView webview = null;
    private RelativeLayout titleLayout;
    private String titleName;
    private MessageGongGao gongGao;
    private MessageXiaoXi xiaoXi;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        init();
        setTitle();
    }


    public void init() {
        webview = (WebView) findViewById(R.id.web_content);
        WebSettings settings = webview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A missing "style" extra defaults to 2, which matches neither branch, so nothing is
        // loaded and titleName stays null.
        if (getIntent().getIntExtra("style", 2) == 1) {
            gongGao = (MessageGongGao) getIntent().getSerializableExtra("Message");
            titleName = "公告详情";
            webview.loadUrl("http://app.finance.example/allExplain/niceAllCome?id=" + gongGao.getID());
        } else if (getIntent().getIntExtra("style", 2) == 0) {
            xiaoXi = (MessageXiaoXi) getIntent().getSerializableExtra("Message");
            titleName = "消息详情";
            // The message content is wrapped in a paragraph with a 2em first-line indent and a
            // 14px font, and loaded with a null base URL.
            webview.loadDataWithBaseURL(null, "<p style=\"text-indent: 2em;\"><span style=\"font-family: 微软雅黑,Microsoft YaHei; font-size: 14px;\">" + xiaoXi.getContent() + "</span></p>", "text/html", "utf-8", null);
        }

    }

    private void setTitle() {
        titleLayout = (RelativeLayout) findViewById(R.id.top_layout);
        TextView tv = (TextView) titleLayout.findViewById(R.id.title_middle_view);
        tv.setTextColor(this.getResources().getColor(R.color.white));

        TextView leftBack = (TextView) titleLayout.findViewById(R.id.tile_left_view);
        leftBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_white_icon), null, null, null);
        leftBack.setTextColor(this.getResources().getColor(R.color.white));

        // Shows "公告详情" or "消息详情" depending on the branch taken in init.
        tv.setText(titleName);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


}
