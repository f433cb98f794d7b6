/*
 * Connects MallPaymentMethodActivity to its layout. It finds two check-mark images, two clickable
 * pay-way rows, a tips container, two tip texts and the title, and stores each in the activity.
 * Clicks on either pay-way row go to switchPayMethod with the clicked row, and the back view calls
 * back() with no argument. The three clicked views are kept here so unbind can detach their
 * listeners after nulling the activity fields.
 */
package com.jk.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jk.mall.R;

/**
 * Binds the two pay-way rows, their check marks and tips, and the clicks; unbind() drops them.
 */
public class MallPaymentMethodActivity_ViewBinding implements Unbinder {
    private MallPaymentMethodActivity target;

    /**
     * Held only for unbind, which clears their click listeners.
     */
    private View rlPayWayOnlineView;
    private View rlPayWayOfflineView;
    private View mallBackIVView;

    @UiThread
    public MallPaymentMethodActivity_ViewBinding(MallPaymentMethodActivity target) {
        // Searches the window's decor view, so the activity's content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MallPaymentMethodActivity_ViewBinding(final MallPaymentMethodActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not an ImageView.
        target.ivOnline = Utils.findRequiredViewAsType(source, R.id.ivOnline, "field 'ivOnline'", ImageView.class);
        target.ivOffline = Utils.findRequiredViewAsType(source, R.id.ivOffline, "field 'ivOffline'", ImageView.class);
        // The row is stored as a plain View with no cast, so any view type with this id is
        // accepted.
        view = Utils.findRequiredView(source, R.id.rl_pay_way_online, "field 'rlPayWayOnline' and method 'switchPayMethod'");
        target.rlPayWayOnline = view;
        rlPayWayOnlineView = view;
        // Debounced: repeat taps are dropped until the UI thread re-enables clicks, so one tap
        // yields one switchPayMethod call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchPayMethod(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pay_way_offline, "field 'rlPayWayOffline' and method 'switchPayMethod'");
        target.rlPayWayOffline = view;
        rlPayWayOfflineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchPayMethod(v);
            }
        });
        // The field named Tips is bound to the RelativeLayout with id Tips; the odd capitalisation
        // must match the activity's field.
        target.Tips = Utils.findRequiredViewAsType(source, R.id.Tips, "field 'Tips'", RelativeLayout.class);
        target.tvPayWayTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_way_tips, "field 'tvPayWayTips'", TextView.class);
        target.tvPayOnlineTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_online_tips, "field 'tvPayOnlineTips'", TextView.class);
        target.mallTitleTV = Utils.findRequiredViewAsType(source, R.id.mallTitleTV, "field 'mallTitleTV'", TextView.class);
        // The back view has no field; its click calls back() and ignores the clicked view.
        view = Utils.findRequiredView(source, R.id.mallBackIV, "method 'back'");
        mallBackIVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MallPaymentMethodActivity target = this.target;
        // Throws on a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivOnline = null;
        target.ivOffline = null;
        target.rlPayWayOnline = null;
        target.rlPayWayOffline = null;
        target.Tips = null;
        target.tvPayWayTips = null;
        target.tvPayOnlineTips = null;
        target.mallTitleTV = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        rlPayWayOnlineView.setOnClickListener(null);
        rlPayWayOnlineView = null;
        rlPayWayOfflineView.setOnClickListener(null);
        rlPayWayOfflineView = null;
        mallBackIVView.setOnClickListener(null);
        mallBackIVView = null;
    }
}
