package com.calvedor;

import android.support.v4.app.Fragment;

import cn.ralvonia.api.utils.ShowMessage;

/**
 * 懒加载Fragment: a page of a ViewPager loads its data when it becomes visible to the user
 * (setUserVisibleHint), not when the pager builds it. The hint may come before the page has its
 * activity; the subclass handles that case itself.
 */
public abstract class BaseLazyFragment extends Fragment {

    /** whether the page is the one the user sees */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * 页面可见时加载数据
     */
    protected abstract void lazyLoad();

    protected void showToast(String message) {
        if (getActivity() != null) {
            ShowMessage.showToast(getActivity(), message);
        }
    }
}
