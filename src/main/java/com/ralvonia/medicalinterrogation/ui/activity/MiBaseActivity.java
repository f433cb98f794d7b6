/*
 * Base for screens that want a full-screen progress and retry overlay plus a modal progress
 * dialog. initContentView builds the overlay only when progressBarEnabled is already true, and
 * registers the activity as its retry listener. showProgress toggles the shared
 * ShowProgressDialog.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.widget.FrameLayout;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.activity.TitleBarActivity;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.ralvonia.ui.window.ProgressBarView;
import com.ralvonia.ui.window.ShowProgressDialog;

public abstract class MiBaseActivity<T extends BasePresenter> extends TitleBarActivity<T> implements IProgressBarControl, ProgressBarView.RepeatLoadDataListener {

    protected ProgressBarView progressBarView;
    /**
     * Must be true by the time initContentView runs, or progressBarView stays null.
     */
    protected boolean progressBarEnabled = false;

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        initProgressBar();
    }

    @Override
    public void showProgress(boolean show) {
        if(show){
            // Skipping when a dialog is already up keeps repeated showProgress(true) calls from
            // stacking dialogs, and a single showProgress(false) closes it.
            if (!ShowProgressDialog.isDialogShowing()) {
                ShowProgressDialog.showProgressOn(context, "", "");
            }
        }else{
            ShowProgressDialog.showProgressOff();
        }
    }

    private void initProgressBar(){
        if(progressBarEnabled){
            progressBarView = new ProgressBarView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The 45dp top margin leaves that strip of the content visible above the overlay.
            params.topMargin = DensityUtil.dip2px(this, 45.0f);
            this.addContentView(progressBarView, params);
            progressBarView.setRepeatLoadDataListener(this);
        }
    }

    @Override
    public void repeatLoadData() {

    }
}
