/*
 * Wires MoreMoneyActivity's views with ButterKnife: it looks up the amount field and its text view
 * by id, sends debounced clicks on the finish view to onViewClicked, and undoes all of it in
 * unbind.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

/**
 * Finds the amount input and its mirror text, and routes clicks on the finish button to
 * onViewClicked.
 */
public class MoreMoneyActivity_ViewBinding implements Unbinder {
    private MoreMoneyActivity target;

    private View finishView;

    @UiThread
    public MoreMoneyActivity_ViewBinding(MoreMoneyActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set
        // before this constructor runs, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreMoneyActivity_ViewBinding(final MoreMoneyActivity target, View source) {
        this.target = target;

        View view;
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.finish_tv_view, "method 'onViewClicked'");
        // Kept so unbind can detach the click listener later.
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreMoneyActivity target = this.target;
        // A second unbind throws instead of passing silently, and the target reference is cleared
        // before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMoney = null;
        target.tvMoney = null;

        finishView.setOnClickListener(null);
        finishView = null;
    }
}
