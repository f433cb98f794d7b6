/*
 * Gives list pages a shared frame: a title bar with a back button, the subclass layout below it,
 * and a ProgressBarView overlay. initContentView inflates both layouts and finds the overlay,
 * which initViews and the setters below rely on. Two loading displays are kept apart: showProgress
 * drives a modal dialog, while netError, noData and dismissProgressBarView switch the overlay.
 */
package com.ralvonia.doctor.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.ralvonia.mvp.ui.baseview.IProgressBarViewControl;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.ralvonia.ui.window.ProgressBarView;
import com.ralvonia.ui.window.ShowProgressDialog;

/**
 * 带标题栏的列表页基类：标题栏（返回、getTitleRes 的标题）下放 getLayoutRes 的内容，内容上盖一层
 * ProgressBarView（整页加载中、无网络、无数据）。设置 FullViewLoadingListener 即开始整页加载。
 */
public abstract class BaseTitleBarActivity extends JkApiBaseActivity<BasePresenter>
        implements IProgressBarControl, IProgressBarViewControl {

    protected ProgressBarView progressBarView;

    protected abstract int getTitleRes();

    protected abstract int getLayoutRes();

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_base_title_bar);
        ViewGroup container = (ViewGroup) findViewById(R.id.base_content_container);
        // attachToRoot is true, so the subclass layout is added straight into the container under
        // the title bar.
        LayoutInflater.from(this).inflate(getLayoutRes(), container, true);
        progressBarView = (ProgressBarView) findViewById(R.id.base_progress_bar_view);
        // Binding runs only after the subclass layout is attached, so the ids it looks up are
        // present.
        bindViews();
        onContentViewSet();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.base_title_tv)).setText(getTitleRes());
        findViewById(R.id.base_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 无网络、加载失败后点“重新加载”时调用
     */
    public void setRepeatLoadDataListener(ProgressBarView.RepeatLoadDataListener listener) {
        progressBarView.setRepeatLoadDataListener(listener);
    }

    /**
     * 显示整页加载中并开始加载
     */
    public void setFullViewLoadingListener(FullViewLoadingListener listener) {
        // The listener is not kept: it runs once, right after the overlay switches to loading.
        progressBarView.startLoading();
        listener.fullViewLoading();
    }

    @Override
    public void showProgress(boolean show) {
        // The dialog is separate from the overlay, so turning it off leaves any overlay state
        // shown.
        if (show) {
            ShowProgressDialog.showProgressOn(this, "", "加载中...");
        } else {
            ShowProgressDialog.showProgressOff();
        }
    }

    @Override
    public void netError() {
        progressBarView.noNet();
    }

    @Override
    public void noData() {
        progressBarView.loadEmpty();
    }

    @Override
    public void dismissProgressBarView() {
        progressBarView.loadSuccess();
    }
}
