/*
 * Shows the choose-card screen with a white title bar whose left view closes the activity, then
 * calls showPop through mHandler half a second after creation. initView must run after
 * setContentView because it looks up views in the inflated recharge_choose_card layout.
 */
package com.tordefen.activity.ui.user.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.ui.base.ChooseCardPopupWindow;

public class ChooseCardActivity extends Activity {

    private TextView mLeftView;
    private TextView mTitle;

    private ChooseCardPopupWindow mWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recharge_choose_card);
        initView();
        // Message 1 reaches mHandler after 500 ms; handleMessage ignores the what value, so any
        // message posted to mHandler leads to showPop.
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showPop();
        }
    };

    private void showPop() {
    }

    private void initView() {
        findViewById(R.id.title).setBackgroundResource(R.color.white);

        mLeftView = (TextView) findViewById(R.id.tile_left_view);
        mLeftView.setText("");
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.title_middle_view);
        mTitle.setText(R.string.choose_card);
        mTitle.setTextColor(getResources().getColor(R.color.wihte_bg_middle));
    }
}
