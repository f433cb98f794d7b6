/*
 * Finds the order list fragment's RecyclerView and refresh layout by id and stores them on the
 * fragment. unbind clears them and may run only once.
 */
package com.jk.mall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.jk.mall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views and clicks of MallMyOrderListFragment by id; unbind() drops them.
 */
public class MallMyOrderListFragment_ViewBinding implements Unbinder {
    private MallMyOrderListFragment target;

    @UiThread
    public MallMyOrderListFragment_ViewBinding(final MallMyOrderListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has the
        // wrong class, so the layout must contain both ids.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.order_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_list_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MallMyOrderListFragment target = this.target;
        // A second call throws, so a caller must drop this Unbinder after its first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartRefreshLayout = null;
    }
}
