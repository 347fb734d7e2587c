/*
 * Application subclass that, when the process starts, initializes the JPush and TCAgent SDKs and
 * stores itself for static access.
 */
package com.tordefen.activity.App;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.tendcloud.tenddata.TCAgent;

public class MyApplication extends Application{
    
    private static MyApplication shareInstance;
    
    /**
     * Returns null until onCreate has run, including during both SDK init calls.
     */
    public static MyApplication getShareInstance() {
        return shareInstance;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        JPushInterface.init(this);
        TCAgent.init(this);
        shareInstance = this;
    }
}
