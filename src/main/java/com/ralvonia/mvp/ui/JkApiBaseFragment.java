/*
 * Base fragment for MVP screens. It records the host context on attach, builds a FrameLayout root
 * around the subclass layout so a progress view can sit on top, binds the views and picks a
 * presenter. Once the view exists it runs the setup hooks. Views are released in onDestroyView,
 * but the presenter is cancelled only in onDestroy, so it outlives a destroyed view.
 */
package com.ralvonia.mvp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvonia.mvp.presenter.BasePresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP Fragment基类。onCreateView：readArguments → 填充getLayout的布局（外包一层FrameLayout，
 * addProgressView可往里加进度视图）→ 绑定控件 → 创建presenter（createPresenter/initPresenter/createBasePresenter
 * 取第一个非空的）；onViewCreated：initData → initViews → loadData。
 * mActivity、activity、hostActivity均为宿主Activity。
 */
public abstract class JkApiBaseFragment<T extends BasePresenter> extends Fragment {

    protected T presenter;
    protected T mPresenter;
    protected Activity mActivity;
    protected Activity activity;
    protected Activity hostActivity;
    protected Context context;
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        mContext = ctx;
        // With a non-Activity context the three Activity fields stay null.
        if (ctx instanceof Activity) {
            hostActivity = (Activity) ctx;
            mActivity = hostActivity;
            activity = hostActivity;
        }
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        readArguments();
        FrameLayout root = new FrameLayout(inflater.getContext());
        int layoutId = getLayout();
        if (layoutId != 0) {
            // attachToRoot is true, so the layout becomes a child of root and root is what the
            // fragment returns; a layout id of 0 leaves root empty.
            inflater.inflate(layoutId, root, true);
        }
        addProgressView(root);
        // Binding searches root, so ids in both the layout and the progress view are found.
        unbinder = ButterKnife.bind(this, root);
        BasePresenter created = createPresenter();
        if (created == null) {
            created = initPresenter();
        }
        if (created == null) {
            created = createBasePresenter();
        }
        // If all three factories return null, the presenter from an earlier view creation is kept.
        if (created != null) {
            // A different new presenter replaces the old one, and the old one is cancelled first
            // so its requests stop.
            if (presenter != null && presenter != created) {
                presenter.onUnSubscribe();
            }
            presenter = (T) created;
        }
        mPresenter = presenter;
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViews();
        loadData();
    }

    protected abstract int getLayout();

    protected void readArguments() {
    }

    /**
     * 在布局之上添加进度视图
     */
    protected void addProgressView(FrameLayout parent) {
    }

    protected BasePresenter createPresenter() {
        return null;
    }

    protected BasePresenter initPresenter() {
        return null;
    }

    protected BasePresenter createBasePresenter() {
        return null;
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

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
            // Here super.onDestroy runs before the presenter is cancelled, the reverse of the base
            // activity's order.
            presenter.onUnSubscribe();
        }
    }
}
