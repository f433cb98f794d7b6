/*
 * Keeps the running application as a process-wide singleton and hands it to ContextManager at
 * startup. getTopActivity reports the simple class name of AppManager's current activity, or the
 * package name when there is none.
 */
package com.ralvonia.doctor.base;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.manager.AppManager;

/**
 * Application基类：保存实例并设置全局Context
 */
public class BaseApplication extends MultiDexApplication {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only after super.onCreate, so getInstance returns null until the application has
        // been created.
        instance = this;
        ContextManager.init(this);
    }

    /**
     * 当前最上层页面的类名（简单类名）；没有页面时为包名
     */
    public static String getTopActivity(Context context) {
        Activity activity = AppManager.getInstance().currentActivity();
        return activity != null ? activity.getClass().getSimpleName() : context.getPackageName();
    }
}
