/*
 * Base activity for MVP screens. It registers itself with two activity trackers, lays out and
 * binds its views, obtains the presenter, and then runs the subclass setup hooks. onDestroy
 * cancels the presenter, releases the bindings and removes the activity from both trackers.
 */
package com.ralvonia.mvp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.ralvonia.api.utils.ActivityManagerUtils;
import com.ralvonia.manager.AppManager;
import com.ralvonia.mvp.presenter.BasePresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP页面基类。onCreate依次：initContentView（设置getLayoutId/getLayoutResId的布局并绑定控件）
 * → getPresenter创建presenter → initData（读取参数等）→ initViews。页面销毁时presenter取消订阅。
 */
public abstract class JkApiBaseActivity<T extends BasePresenter> extends AppCompatActivity {

    /**
     * presenter and mPresenter refer to the same object, as do the three Activity fields; they are
     * aliases for subclasses.
     */
    protected T presenter;
    protected T mPresenter;
    protected Activity context;
    protected Activity mContext;
    protected Activity activity;
    private Unbinder unbinder;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        activity = this;
        AppManager.getInstance().addActivity(this);
        ActivityManagerUtils.getInstance().pushActivity(this);
        initContentView();
        // Generics are erased, so this cast is unchecked; a presenter of the wrong type fails only
        // later, where T is used.
        presenter = (T) getPresenter();
        mPresenter = presenter;
        initData();
        initViews();
    }

    /**
     * 设置布局并绑定控件，完成后调用onContentViewSet
     */
    protected void initContentView() {
        int layoutId = getLayoutId();
        // getLayoutResId is consulted only when getLayoutId returns 0; if both return 0, no layout
        // is set but binding still runs.
        if (layoutId == 0) {
            layoutId = getLayoutResId();
        }
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        bindViews();
        onContentViewSet();
    }

    protected void bindViews() {
        // Unbinding the previous binder before rebinding keeps repeated calls from leaving stale
        // bindings behind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this);
    }

    /**
     * 布局已设置、控件已绑定
     */
    protected void onContentViewSet() {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected abstract BasePresenter getPresenter();

    protected void initData() {
    }

    protected void initViews() {
    }

    @Override
    protected void onDestroy() {
        // The presenter is cancelled before the views are unbound.
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        AppManager.getInstance().removeActivity(this);
        ActivityManagerUtils.getInstance().popActivity(this);
        super.onDestroy();
    }
}
