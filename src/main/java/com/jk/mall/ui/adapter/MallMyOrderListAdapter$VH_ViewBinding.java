/*
 * Populates a MallMyOrderListAdapter row holder with seven views found by id in the row: order
 * state, product picture, order id, item count, price, the pay button and the details area. It
 * attaches no listeners, so any clicks are set elsewhere and unbind only nulls the fields. Each
 * lookup throws on a missing id or wrong type.
 */
package com.jk.mall.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.jk.mall.R;

/**
 * Binds the views and clicks of MallMyOrderListAdapter.VH by id; unbind() drops them.
 */
public class MallMyOrderListAdapter$VH_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means unbound.
     */
    private MallMyOrderListAdapter.VH target;

    @UiThread
    public MallMyOrderListAdapter$VH_ViewBinding(final MallMyOrderListAdapter.VH target, View source) {
        this.target = target;

        // The quoted text names the field in the exception thrown when the view is missing or of
        // another type.
        target.mallOrderStateTV = Utils.findRequiredViewAsType(source, R.id.mallOrderStateTV, "field 'mallOrderStateTV'", TextView.class);
        target.mallProductPicIV = Utils.findRequiredViewAsType(source, R.id.mallProductPicIV, "field 'mallProductPicIV'", ImageView.class);
        target.mallOrderIdTV = Utils.findRequiredViewAsType(source, R.id.mallOrderIdTV, "field 'mallOrderIdTV'", TextView.class);
        target.mallTotalNumberTV = Utils.findRequiredViewAsType(source, R.id.mallTotalNumberTV, "field 'mallTotalNumberTV'", TextView.class);
        target.mallOrderPriceTV = Utils.findRequiredViewAsType(source, R.id.mallOrderPriceTV, "field 'mallOrderPriceTV'", TextView.class);
        // Must be a Button; a plain view with this id fails the type check.
        target.mallPayNotBT = Utils.findRequiredViewAsType(source, R.id.mallPayNotBT, "field 'mallPayNotBT'", Button.class);
        // Bound as plain View, so the details area can be any layout type.
        target.mallDetailsRL = Utils.findRequiredViewAsType(source, R.id.mallDetailsRL, "field 'mallDetailsRL'", View.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MallMyOrderListAdapter.VH target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the holder release the row's views.
        target.mallOrderStateTV = null;
        target.mallProductPicIV = null;
        target.mallOrderIdTV = null;
        target.mallTotalNumberTV = null;
        target.mallOrderPriceTV = null;
        target.mallPayNotBT = null;
        target.mallDetailsRL = null;
    }
}
