/*
 * Extends the base startup with backend host setup, a global context, the Volley queue, account
 * restore, the IM manager and ARouter. initRouter uses reflection to register the route groups of
 * three fixed root classes before calling ARouter.init, so routes exist even when init finds
 * nothing to scan. A static flag detects a second application in the same process and destroys the
 * router before reinitializing it. installFinish records in private preferences that dex loading
 * completed.
 */
package com.ralvonia.doctor.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.util.BackendHost;
import com.app.util.CommonData;
import com.jk.imlib.ImManager;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.volley.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：初始化全局Context、Volley请求队列、账户（读出上次登录的用户）与ARouter路由
 */
public class MainApplication extends BaseApplication {

    private static final String TAG = "MainApplication";
    /** 路由表根类：ARouter自带的（拦截器服务等），注解处理器为本模块（app）生成的，与用户模块（Kotlin）的 */
    private static final String[] ROUTE_ROOTS = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$user"
    };
    private static final String PREFS_DEX = "multidex";
    private static final String KEY_DEX_INSTALLED = "dex_installed";

    private static MainApplication mainApplication;
    /** ARouter已由本进程的某个Application初始化 */
    private static boolean routerStarted;

    public static Context getMainApplicationContext() {
        return mainApplication.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BackendHost.apply(this);
        // getMainApplicationContext needs onCreate to have reached this line; until then
        // mainApplication is null.
        mainApplication = this;
        CommonData.AppContext = getApplicationContext();
        RequestManager.init(this);
        AccountService.getInstance().init(this);
        // 从启动起IM随账户登录、退出
        ImManager.getInstance();
        initRouter();
    }

    /**
     * ARouter.init按dex扫描路由表（或由打包插件注入注册代码）；没有dex可扫时（如Robolectric）
     * 路由表为空，所以先直接加载ARouter自带的与本模块生成的路由表，再初始化
     */
    private void initRouter() {
        // routerStarted is set only after a successful init, so a failed init is not followed by
        // destroy on the next application.
        if (routerStarted) {
            // 同一进程里又一个Application（只在Robolectric这样的测试宿主里出现）：ARouter还连着
            // 上一个的Context，先释放再按这个重新初始化
            ARouter.getInstance().destroy();
        }
        // Each root loads on its own, so one missing root class leaves the other tables
        // registered.
        for (String root : ROUTE_ROOTS) {
            loadRouteRoot(root);
        }
        try {
            ARouter.init(this);
            // If init throws, the flag stays false, the exception is logged and startup continues.
            routerStarted = true;
        } catch (Exception e) {
            Log.w(TAG, "ARouter init", e);
        }
    }

    private static void loadRouteRoot(String className) {
        try {
            // Each root class needs a no-arg constructor. A class that is not an IRouteRoot fails
            // the cast and lands in the generic catch branch.
            IRouteRoot root = (IRouteRoot) Class.forName(className).newInstance();
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            // loadInto fills the map from group name to group class. Each group class is then
            // instantiated and registered directly with LogisticsCenter.
            root.loadInto(groups);
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (ClassNotFoundException e) {
            // A missing class is only a warning, so a module absent from the build does not stop
            // startup.
            Log.w(TAG, "no route table " + className);
        } catch (Exception e) {
            Log.e(TAG, "load route table " + className, e);
        }
    }

    /**
     * LoadResActivity装载完dex后调用：记下已装载
     */
    public void installFinish(Application application) {
        // The flag is written to the application passed in. commit writes synchronously and its
        // boolean result is not checked.
        application.getSharedPreferences(PREFS_DEX, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_DEX_INSTALLED, true).commit();
    }
}
