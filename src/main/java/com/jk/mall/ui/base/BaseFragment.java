/*
 * Base for mall fragments. onCreateView wraps the inflated layout in a FrameLayout and can stack a
 * full-size ProgressBarView on top. It then binds views with ButterKnife, creates the presenter
 * and runs initViews. loadWithFullView checks for a network before it shows the layer and calls
 * the listener. onDestroyView cancels the presenter's requests and releases the bindings.
 */
package com.jk.mall.ui.base;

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

import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.api.utils.ShowMessage;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.ralvonia.ui.window.ProgressBarView;

/**
 * 商城Fragment基类：布局上盖一层整页加载层（loadView），onCreateView依次getLayout、绑定控件、
 * createPresenter、initViews；销毁视图时presenter取消订阅
 */
public abstract class BaseFragment extends Fragment {

    /**
     * This is taken from getActivity in onCreateView and is null before that, so loadWithFullView
     * must not run earlier.
     */
    protected Activity context;
    protected BasePresenter presenter;
    protected ProgressBarView loadView;
    /**
     * 在getLayout中设置：0 加载层盖住整个页面（默认），其他值不使用加载层
     */
    protected int loadState = 0;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        FrameLayout root = new FrameLayout(context);
        // Inflating against root with attachToRoot false keeps the layout's own FrameLayout
        // params. getLayout runs here, before loadState is checked, so it is the place to set
        // loadState.
        View content = inflater.inflate(getLayout(), root, false);
        root.addView(content);
        // The layer is always created, so loadView is never null. It only joins the view hierarchy
        // when loadState is 0, so with any other value its state changes are not shown.
        loadView = new ProgressBarView(context);
        if (loadState == 0) {
            root.addView(loadView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (this instanceof ProgressBarView.RepeatLoadDataListener) {
            loadView.setRepeatLoadDataListener((ProgressBarView.RepeatLoadDataListener) this);
        }
        // Binding runs before createPresenter and initViews so both can use the bound fields. Only
        // the inflated content is searched, not the layer.
        unbinder = ButterKnife.bind(this, content);
        presenter = createPresenter();
        initViews();
        return root;
    }

    /**
     * 先显示整页加载层（showLoading为true时）再开始加载；没有网络时不加载，显示无网络（showErrorTip为true时另有提示）
     */
    protected void loadWithFullView(boolean showLoading, boolean showErrorTip, FullViewLoadingListener listener) {
        if (!NetUtils.isNetAvailable(context)) {
            if (showErrorTip) {
                ShowMessage.showToast(context, "网络不可用，请检查网络设置");
            }
            // With no network the listener is never called and the layer switches to its
            // no-network state, whatever showLoading says.
            loadView.noNet();
            return;
        }
        if (showLoading) {
            loadView.startLoading();
        }
        listener.fullViewLoading();
    }

    @Override
    public void onDestroyView() {
        // Requests are cancelled before the bindings are cleared. unbinder is then nulled so a
        // repeat call does not unbind twice, which the bindings reject with an exception.
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayout();

    protected abstract void initViews();
}
