/*
 * Tracks each page in AppManager from onCreate to onDestroy and owns the ButterKnife binding,
 * which onDestroy releases. A layout id of 0 skips setContentView, binding and the loading
 * overlay, so loadingView stays null, yet the three init hooks still run.
 */
package com.ralvonia.coupon.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvonia.api.utils.DensityUtil;

import com.jaeger.library.StatusBarUtil;
import com.ralvonia.manager.AppManager;
import com.ralvonia.ui.window.ProgressBarView;

/**
 * 页面基类：布局由getLayoutId给出（可在其中关掉defaultSetting），设置后绑定控件，
 * 再依次调用initView、initListeners、initData。defaultSetting为true时状态栏用浅色模式。
 * 与商城页面基类一样，布局之上有整页加载层loadingView（标题栏以下）。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 使用默认的窗口设置（浅色状态栏） */
    protected boolean defaultSetting = true;

    /**
     * The activity itself, for subclasses that need an Activity reference.
     */
    protected Activity context;

    /** 整页加载层 */
    protected ProgressBarView loadingView;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppManager.getInstance().addActivity(this);
        int layoutId = getLayoutId(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
            // Binding right after setContentView lets initView see the injected views; the
            // Unbinder is released in onDestroy.
            unbinder = ButterKnife.bind(this);
            loadingView = new ProgressBarView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // 标题栏（45dp）不被遮住
            params.topMargin = DensityUtil.dip2px(this, 45);
            // The overlay fills the content frame above the layout; the 45dp top margin is
            // converted for screen density, e.g. 135px at density 3.
            addContentView(loadingView, params);
        }
        if (defaultSetting) {
            StatusBarUtil.setLightMode(this);
        }
        initView();
        initListeners();
        initData();
    }

    protected abstract int getLayoutId(Bundle savedInstanceState);

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Null when no layout was set; unbinding drops the injected view references.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Removing the page before super.onDestroy keeps AppManager from listing a finished
        // activity.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
