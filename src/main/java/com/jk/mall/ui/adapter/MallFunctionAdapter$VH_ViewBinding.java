/*
 * Fills a MallFunctionAdapter row holder with its icon and name views, looked up by id under the
 * row's view. It sets no click listeners, so unbind only nulls the two fields, and it must run at
 * most once.
 */
package com.jk.mall.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.jk.mall.R;

/**
 * Binds the views and clicks of MallFunctionAdapter.VH by id; unbind() drops them.
 */
public class MallFunctionAdapter$VH_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind throws.
     */
    private MallFunctionAdapter.VH target;

    @UiThread
    public MallFunctionAdapter$VH_ViewBinding(final MallFunctionAdapter.VH target, View source) {
        this.target = target;

        // Throws if either id is missing from the row or has the wrong view type.
        target.functionIV = Utils.findRequiredViewAsType(source, R.id.functionIV, "field 'functionIV'", ImageView.class);
        target.functionNameTV = Utils.findRequiredViewAsType(source, R.id.functionNameTV, "field 'functionNameTV'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MallFunctionAdapter.VH target = this.target;
        // Guards against a second unbind, which would otherwise operate on a released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.functionIV = null;
        target.functionNameTV = null;
    }
}
