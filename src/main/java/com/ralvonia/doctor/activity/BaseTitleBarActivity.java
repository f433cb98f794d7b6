package com.ralvonia.doctor.activity;

import android.os.Bundle;

import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarViewControl;
import com.ralvonia.ui.window.ProgressBarView;

/**
 * 带标题栏和整页进度视图的列表页基类：标题getTitleRes，内容getLayoutRes。
 * 页面建好后若设置了整页加载的监听，就显示加载中并回调它；无网络时重试按钮回调setRepeatLoadDataListener的监听。
 */
public abstract class BaseTitleBarActivity extends MiBaseActivity<BasePresenter> implements IProgressBarViewControl {

    /**
     * 整页加载（页面打开时）
     */
    public interface FullViewLoadingListener {
        void onFullViewLoading();
    }

    private ProgressBarView.RepeatLoadDataListener repeatLoadDataListener;
    private FullViewLoadingListener fullViewLoadingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        progressBarEnabled = true;
        super.onCreate(savedInstanceState);
        if (fullViewLoadingListener != null) {
            if (progressBarView != null) {
                progressBarView.startLoading();
            }
            fullViewLoadingListener.onFullViewLoading();
        }
    }

    public void setRepeatLoadDataListener(ProgressBarView.RepeatLoadDataListener repeatLoadDataListener) {
        this.repeatLoadDataListener = repeatLoadDataListener;
    }

    public void setFullViewLoadingListener(FullViewLoadingListener fullViewLoadingListener) {
        this.fullViewLoadingListener = fullViewLoadingListener;
    }

    @Override
    public void repeatLoadData() {
        if (repeatLoadDataListener != null) {
            repeatLoadDataListener.repeatLoadData();
        }
    }

    @Override
    public void netError() {
        if (progressBarView != null) {
            progressBarView.noNet();
        }
    }

    @Override
    public void noData() {
        if (progressBarView != null) {
            progressBarView.loadEmpty();
        }
    }

    @Override
    public void dismissProgressBarView() {
        if (progressBarView != null) {
            progressBarView.loadSuccess();
        }
    }
}
