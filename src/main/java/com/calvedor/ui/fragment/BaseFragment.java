/*
 * Base fragment that wraps the subclass layout in a full-size FrameLayout. When showProgress is
 * true, it also stacks a SearchProgressBarView over the layout. onCreateView inflates getLayoutId,
 * binds ButterKnife views to that layout and returns the wrapper; onViewCreated then passes the
 * view to initViews, and onDestroyView releases the bindings. showLoading and dismissLoading use a
 * separate dialog, not that progress bar.
 */
package com.calvedor.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.ralvonia.view.widget.SearchProgressBarView;

public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected Unbinder unbinder;
    protected FrameLayout container;
    /**
     * Read only inside onCreateView, as is progressMarginDp, so subclasses must set both before
     * the view is created; later changes do not affect the current view.
     */
    protected boolean showProgress = true;
    protected int progressMarginDp = 50;
    protected SearchProgressBarView progressBar; //loading


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // The wrapper, not the inflated layout, is the fragment's view, so the view passed to
        // onViewCreated and initViews is this FrameLayout.
        this.container = new FrameLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(layoutParams);
        // Here container is the method parameter, not the field. It supplies layout params only,
        // and attachToRoot is false because the layout is added to the wrapper instead.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        this.container.addView(rootView);
        addProgressBar();

        // Binding to rootView resolves annotated fields inside the subclass layout; the progress
        // bar sits outside it and is not bound.
        unbinder = ButterKnife.bind(this, rootView);
        return this.container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void addProgressBar() {
        if (showProgress) {
            progressBar = new SearchProgressBarView(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Added after rootView, so the bar draws on top of the layout while leaving a strip of
            // progressMarginDp at the top uncovered.
            layoutParams.topMargin = DensityUtil.dip2px(activity, progressMarginDp);
            container.addView(progressBar, layoutParams);
        }
    }

    @Override
    public void onDestroyView() {
        // unbinder is set in onCreateView, so this relies on the view having been created;
        // unbinding before super drops the references to the destroyed views.
        unbinder.unbind();
        super.onDestroyView();
    }


    /**
     * 布局文件
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件信息
     */
    public abstract void initViews(View rootView, @Nullable Bundle savedInstanceState);

    /**
     * 等待进度显示
     */
    public void showLoading(String msg) {
        ShowProgressDialog.showProgressOn3s(activity, msg, null);
    }

    /**
     * 进度消失
     */
    public void dismissLoading() {
        ShowProgressDialog.showProgressOff();
    }

}
