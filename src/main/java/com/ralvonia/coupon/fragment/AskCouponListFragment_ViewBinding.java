/*
 * Connects AskCouponListFragment to its layout. The constructor finds each required view in the
 * source view, casts it to its field type and stores it in the fragment. It also routes clicks on
 * the checkbox and the not-using row to onViewClicked through debouncing listeners. unbind
 * reverses this by nulling the fields and detaching both listeners, and it can run only once.
 */
package com.ralvonia.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jk.mall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AskCouponListFragment_ViewBinding implements Unbinder {
    private AskCouponListFragment target;

    /**
     * Kept so that unbind can detach the click listeners later.
     */
    private View cbRightView;
    private View rlCouponNotUseView;

    @UiThread
    public AskCouponListFragment_ViewBinding(final AskCouponListFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted field name if the view is missing or has the wrong
        // type.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
        target.couponList = Utils.findRequiredViewAsType(source, com.ralvonia.doctor.R.id.coupon_list, "field 'couponList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.doctor.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.llList = Utils.findRequiredViewAsType(source, com.ralvonia.doctor.R.id.ll_list, "field 'llList'", RelativeLayout.class);
        view = Utils.findRequiredView(source, com.ralvonia.doctor.R.id.cb_right, "field 'cbRight' and method 'onViewClicked'");
        target.cbRight = Utils.castView(view, com.ralvonia.doctor.R.id.cb_right, "field 'cbRight'", CheckBox.class);
        cbRightView = view;
        // The debouncing listener ignores further taps until the current one has been handled,
        // then calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.doctor.R.id.rl_coupon_not_use, "field 'rlCouponNotUse' and method 'onViewClicked'");
        target.rlCouponNotUse = Utils.castView(view, com.ralvonia.doctor.R.id.rl_coupon_not_use, "field 'rlCouponNotUse'", RelativeLayout.class);
        rlCouponNotUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AskCouponListFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.couponList = null;
        target.refreshLayout = null;
        target.llList = null;
        target.cbRight = null;
        target.rlCouponNotUse = null;

        // Detaching the listeners drops their reference to the fragment.
        cbRightView.setOnClickListener(null);
        cbRightView = null;
        rlCouponNotUseView.setOnClickListener(null);
        rlCouponNotUseView = null;
    }
}
