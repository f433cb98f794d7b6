/*
 * Binds the ViewPager, TabLayout and title TextView of MallOrderListActivity from the root view by
 * id and sends back clicks to its back method through a DebouncingOnClickListener. unbind nulls
 * those three fields, detaches the back listener and clears the target; calling it again throws
 * IllegalStateException.
 */
package com.jk.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jk.mall.R;

/**
 * Binds the views and clicks of MallOrderListActivity by id; unbind() drops them.
 */
public class MallOrderListActivity_ViewBinding implements Unbinder {
    private MallOrderListActivity target;

    private View jk_title_backView;

    @UiThread
    public MallOrderListActivity_ViewBinding(MallOrderListActivity target) {
        // The decor view is the root searched for every id below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MallOrderListActivity_ViewBinding(final MallOrderListActivity target, View source) {
        this.target = target;

        View view;
        target.mallOrderListsVP = Utils.findRequiredViewAsType(source, R.id.fish, "field 'mallOrderListsVP'", ViewPager.class);
        target.mallTL = Utils.findRequiredViewAsType(source, R.id.mn, "field 'mallTL'", TabLayout.class);
        target.mallTitleTV = Utils.findRequiredViewAsType(source, R.id.hand, "field 'mallTitleTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.jk_title_back, "method 'back'");
        jk_title_backView = view;
        // The back view is kept in a field only so unbind can detach this listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Target is taken and cleared before any field is reset, which makes unbind single-use.
        MallOrderListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mallOrderListsVP = null;
        target.mallTL = null;
        target.mallTitleTV = null;

        jk_title_backView.setOnClickListener(null);
        jk_title_backView = null;
    }
}
