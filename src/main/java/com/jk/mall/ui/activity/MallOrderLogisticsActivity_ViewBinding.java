/*
 * Wires MallOrderLogisticsActivity's views once its layout is set. The one-argument constructor
 * searches the window's decor view, and the two-argument one looks up each required id under
 * source and stores it in the activity's field. It routes back-button clicks to the activity's
 * onClick. unbind must come later, exactly once, on the UI thread; it nulls the fields and
 * detaches the listener so the activity and its views can be released.
 */
package com.jk.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jk.mall.R;

/**
 * Binds the express number, company, record list and title, and the back click; unbind() drops them.
 */
public class MallOrderLogisticsActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as spent.
     */
    private MallOrderLogisticsActivity target;

    /**
     * Kept so unbind can detach the click listener from the back view, which has no activity field
     * of its own.
     */
    private View mallBackIVView;

    @UiThread
    public MallOrderLogisticsActivity_ViewBinding(MallOrderLogisticsActivity target) {
        // Uses the whole window as the search root, so setContentView must already have run or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MallOrderLogisticsActivity_ViewBinding(final MallOrderLogisticsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error.
        target.mallExpressNumberTV = Utils.findRequiredViewAsType(source, R.id.mallExpressNumberTV, "field 'mallExpressNumberTV'", TextView.class);
        target.mallLogisticsLV = Utils.findRequiredViewAsType(source, R.id.mallLogisticsLV, "field 'mallLogisticsLV'", ListView.class);
        target.mallTitleTV = Utils.findRequiredViewAsType(source, R.id.mallTitleTV, "field 'mallTitleTV'", TextView.class);
        target.mallLogisticsCompanyTV = Utils.findRequiredViewAsType(source, R.id.mallLogisticsCompanyTV, "field 'mallLogisticsCompanyTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mallBackIV, "method 'onClick'");
        mallBackIVView = view;
        // A debouncing listener ignores repeat clicks until the UI thread re-enables it, so a fast
        // double tap on back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MallOrderLogisticsActivity target = this.target;
        // A second unbind fails here instead of touching an activity that was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mallExpressNumberTV = null;
        target.mallLogisticsLV = null;
        target.mallTitleTV = null;
        target.mallLogisticsCompanyTV = null;

        // Removing the listener drops the anonymous class's hold on the activity.
        mallBackIVView.setOnClickListener(null);
        mallBackIVView = null;
    }
}
