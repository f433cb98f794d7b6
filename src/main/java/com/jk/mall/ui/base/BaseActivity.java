/*
 * Base for mall activities. Once the content view is set, it can make the status bar translucent.
 * It then lays a full-page ProgressBarView over the content, leaving the 45dp title strip
 * uncovered. loadWithFullView and its two aliases show that layer and then pass control to the
 * caller's listener. The dialog methods map IBaseView onto ShowProgressDialog.
 */
package com.jk.mall.ui.base;

import android.os.Build;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.ralvonia.api.utils.DensityUtil;

import com.jk.main.ui.base.IBaseView;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.ralvonia.ui.window.ProgressBarView;
import com.ralvonia.ui.window.ShowProgressDialog;

/**
 * 商城页面基类：加载对话框，整页加载层（标题栏以下），沉浸式状态栏
 */
public abstract class BaseActivity extends JkApiBaseActivity<BasePresenter> implements IBaseView {

    /**
     * 整页加载层，loadingView与mLoadingView是同一个
     */
    protected ProgressBarView loadingView;
    /**
     * Both fields get the same instance in onContentViewSet, and replacing one later does not
     * update the other.
     */
    protected ProgressBarView mLoadingView;

    /**
     * 在getLayoutId中设置，布局设置后才读取
     */
    protected boolean useFullViewLoading = false;
    /**
     * This is read only in onContentViewSet, so it must be set before that call to have any
     * effect.
     */
    protected boolean isImmersionBar = false;
    protected boolean mIsUseEventBus = false;

    @Override
    protected void onContentViewSet() {
        super.onContentViewSet();
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices keep an opaque
        // status bar.
        if (isImmersionBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        loadingView = new ProgressBarView(this);
        mLoadingView = loadingView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // 标题栏（45dp）不被遮住
        params.topMargin = DensityUtil.dip2px(this, 45);
        addContentView(loadingView, params);
        // A subclass gets the layer's reload callback just by implementing the interface, with no
        // extra wiring.
        if (this instanceof ProgressBarView.RepeatLoadDataListener) {
            loadingView.setRepeatLoadDataListener((ProgressBarView.RepeatLoadDataListener) this);
        }
    }

    /**
     * 显示整页加载层（showLoading为true时）后开始加载
     */
    protected void loadWithFullView(boolean showLoading, FullViewLoadingListener listener) {
        // Unlike the fragment version, this makes no network check. The listener must be non-null
        // and is called even when showLoading is false.
        if (showLoading) {
            loadingView.startLoading();
        }
        listener.fullViewLoading();
    }

    protected void startFullViewLoading(boolean showLoading, FullViewLoadingListener listener) {
        loadWithFullView(showLoading, listener);
    }

    protected void loadData(boolean showLoading, FullViewLoadingListener listener) {
        loadWithFullView(showLoading, listener);
    }

    @Override
    public void showDialog(String message) {
        ShowProgressDialog.showProgressOn(context, message, "");
    }

    @Override
    public void dismissDialog() {
        ShowProgressDialog.showProgressOff();
    }
}
