/*
 * Application subclass that runs AppInitializer once at process start. It also keeps a list of
 * BaseActivity instances that callers register and unregister. finishAllActivities finishes every
 * listed activity except the splash screen.
 */
package com.tordefen.activity;

import android.app.Application;

import java.util.ArrayList;

/**
 *
 * @note 自定义应用程序全局类
 */
public class XDGApplication extends Application {

    /**
     * A plain list: adding the same activity twice stores it twice, and removeActivity drops only
     * the first match.
     */
    private ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
    }

    /**
     * 添加Activity到容器中
     *
     * @param activity
     */
    public void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    /**
     * 删除指定Activity
     *
     * @param activity
     */
    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }


    /**
     * 关闭除闪屏界面外的所有Activity
     */
    public void finishAllActivities() {
        for (BaseActivity activity : activities) {
            // Matches on the simple class name, so any class called SplashActivity is skipped
            // whatever its package. Finished activities stay in the list until removeActivity is
            // called for them.
            if (activity != null && !activity.getClass().getSimpleName().equals(SplashActivity.class.getSimpleName()))
                activity.finish();
        }
    }
}
