/*
 * Gives fragments a fixed setup order. onAttach keeps the context. onCreateView inflates
 * getLayout(), binds the ButterKnife views, creates the presenter through initPresenter and only
 * then calls initViews, so subclasses can use both the bound views and the presenter there. Views
 * are unbound in onDestroyView, and the presenter is unsubscribed in onDestroy.
 */
package com.ralvonia.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.mvp.presenter.BasePresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP Fragment基类：onCreateView填充getLayout的布局并绑定控件，创建presenter（initPresenter），
 * 然后initViews；销毁时presenter取消订阅
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected BasePresenter presenter;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // onCreateView can run again for the same fragment after its view was destroyed, so the
        // old presenter is unsubscribed before a new one replaces it.
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
        presenter = initPresenter();
        initViews();
        return view;
    }

    protected abstract int getLayout();

    protected abstract BasePresenter initPresenter();

    protected abstract void initViews();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
    }
}
