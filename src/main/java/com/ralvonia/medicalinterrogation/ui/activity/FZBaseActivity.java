/*
 * Adds an optional full-screen progress overlay, plus a dialog-based progress indicator, to a
 * title-bar activity base. The overlay is added only if progressEnabled is already true when
 * onContentViewSet runs, so a subclass must set the flag before that point. showProgress drives
 * the shared ShowProgressDialog instead, and only opens it when none is showing.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.widget.FrameLayout;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.activity.TitleBarActivity;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.ralvonia.ui.window.ProgressBarView;
import com.ralvonia.ui.window.ShowProgressDialog;

public abstract class FZBaseActivity<T extends BasePresenter> extends TitleBarActivity<T>
        implements IProgressBarControl, ProgressBarView.RepeatLoadDataListener {

    /**
     * Stays null unless progressEnabled was true when the content view was set.
     */
    protected ProgressBarView progressBar;
    protected boolean progressEnabled = false;

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void onContentViewSet() {
        super.onContentViewSet();
        // Must run after the base content view exists, because addContentView layers the overlay
        // on top of it.
        setupProgressBar();
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            // The dialog is static, and the check keeps a second call from stacking another dialog
            // on top of the first.
            if (!ShowProgressDialog.isDialogShowing()) {
                ShowProgressDialog.showProgressOn(context, "", "");
            }
        } else {
            ShowProgressDialog.showProgressOff();
        }
    }

    // Overlays a progress view below the 45dp title bar when enabled
    private void setupProgressBar() {
        if (progressEnabled) {
            progressBar = new ProgressBarView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The 45dp top margin leaves the title bar uncovered.
            layoutParams.topMargin = DensityUtil.dip2px(this, 45);
            addContentView(progressBar, layoutParams);
            // Retry requests from the overlay come back to repeatLoadData on this activity.
            progressBar.setRepeatLoadDataListener(this);
        }
    }

    @Override
    public void repeatLoadData() {

    }

}
