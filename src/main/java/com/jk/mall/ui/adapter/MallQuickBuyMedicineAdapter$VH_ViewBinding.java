/*
 * Binds a quick-buy category row holder's image and name text by id under the row view. No
 * listeners are set, so unbind just nulls both fields, and only once.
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
 * Binds the views and clicks of MallQuickBuyMedicineAdapter.VH by id; unbind() drops them.
 */
public class MallQuickBuyMedicineAdapter$VH_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which a repeat call detects.
     */
    private MallQuickBuyMedicineAdapter.VH target;

    @UiThread
    public MallQuickBuyMedicineAdapter$VH_ViewBinding(final MallQuickBuyMedicineAdapter.VH target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, naming the field in
        // the message.
        target.mallMedicineClassIV = Utils.findRequiredViewAsType(source, R.id.mallMedicineClassIV, "field 'mallMedicineClassIV'", ImageView.class);
        target.mallMedicineNameTV = Utils.findRequiredViewAsType(source, R.id.mallMedicineNameTV, "field 'mallMedicineNameTV'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MallQuickBuyMedicineAdapter.VH target = this.target;
        // Rejects a second unbind instead of clearing an already released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Lets the holder drop its references to the row views.
        target.mallMedicineClassIV = null;
        target.mallMedicineNameTV = null;
    }
}
