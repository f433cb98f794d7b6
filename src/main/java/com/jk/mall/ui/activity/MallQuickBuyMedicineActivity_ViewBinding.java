/*
 * Binds MallQuickBuyMedicineActivity's medicine category RecyclerView and title text by id, then
 * routes back-view clicks to the activity's onClick. The one-argument constructor uses the
 * window's decor view as the search root. unbind, called once on the UI thread, nulls both fields
 * and removes the back listener.
 */
package com.jk.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jk.mall.R;

/**
 * Binds the views and clicks of MallQuickBuyMedicineActivity by id; unbind() drops them.
 */
public class MallQuickBuyMedicineActivity_ViewBinding implements Unbinder {
    private MallQuickBuyMedicineActivity target;

    /**
     * Kept only so unbind can clear the back view's listener.
     */
    private View mallBackIVView;

    @UiThread
    public MallQuickBuyMedicineActivity_ViewBinding(MallQuickBuyMedicineActivity target) {
        // The layout must already be set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MallQuickBuyMedicineActivity_ViewBinding(final MallQuickBuyMedicineActivity target, View source) {
        this.target = target;

        View view;
        // Throws if mallMedicineClassRV is missing or is not a RecyclerView.
        target.mallMedicineClassRV = Utils.findRequiredViewAsType(source, R.id.mallMedicineClassRV, "field 'mallMedicineClassRV'", RecyclerView.class);
        target.mallTitleTV = Utils.findRequiredViewAsType(source, R.id.mallTitleTV, "field 'mallTitleTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mallBackIV, "method 'onClick'");
        mallBackIVView = view;
        // Debounced, so quick repeat taps produce a single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MallQuickBuyMedicineActivity target = this.target;
        // target doubles as the bound flag; null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mallMedicineClassRV = null;
        target.mallTitleTV = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        mallBackIVView.setOnClickListener(null);
        mallBackIVView = null;
    }
}
