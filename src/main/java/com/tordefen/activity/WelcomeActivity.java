/*
 * Shows the first-run guide pages in a ViewPager, with a page-change listener and a login button
 * wired up in initViews. When the activity is destroyed it stores welcome=true in the private
 * "user" preferences, which records that the guide has been shown.
 */
package com.tordefen.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.Button;

import com.tordefen.adapter.WelComeViewPagerAdapter;

/**
 * 新手引导页面
 */
public class WelcomeActivity extends Activity {

    private ViewPager viewPager;
    Button loginButton;

    /**
     * 创建Activity的方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_welcome);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager_welComeActivity);
        loginButton = (Button) findViewById(R.id.btn_login);
        // Adapter and both listeners receive this activity so they can act on it.
        viewPager.setAdapter(new WelComeViewPagerAdapter(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    /**
     * 销毁Activity的方法
     */
    @Override
    protected void onDestroy() {
        // commit() writes synchronously, before super.onDestroy. This runs on any destroy,
        // including a rotation, not only when the user leaves through the login button.
        getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("welcome", true).commit();
        super.onDestroy();
    }

}
