/*
 * Gives IM screens a shared lifecycle skeleton and a single loading dialog. Subclasses supply the
 * layout and the presenter. initData and initViews are empty hooks that run after the views are
 * bound and mPresenter is set, so both may use them. onDestroy hides the dialog, unsubscribes and
 * unbinds before the platform teardown runs.
 */
package com.jk.imlib.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * Base of the IM screens: sets the layout from getLayoutId, binds the views, then calls initData
 * and initViews in that order. The presenter from getPresenter is unsubscribed in onDestroy.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {

    /**
     * mContext and activityContext both point to this activity and are set at the start of
     * onCreate.
     */
    protected Context mContext;
    protected Activity activityContext;
    protected T mPresenter;

    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    /**
     * @return null 表示页面没有presenter
     */
    protected abstract T getPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activityContext = this;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Set before initData so that both hooks see it; onDestroy skips the unsubscribe when it
        // is null.
        mPresenter = getPresenter();
        initData();
        initViews();
    }

    public void initData() {
    }

    public void initViews() {
    }

    /**
     * 显示或隐藏加载框；页面已结束时不再显示
     */
    public void showProgress(boolean show) {
        if (show) {
            if (isFinishing()) {
                return;
            }
            // The dialog is built once and reused afterwards, and touches outside it do not
            // dismiss it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here avoids a leaked window when the screen closes while the dialog is still
        // showing.
        showProgress(false);
        if (mPresenter != null) {
            mPresenter.onUnSubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
