/*
 * Fills the five view fields of DrugDetailActivity from its layout by id and clears them again on
 * unbind. There are no click bindings, so unbinding only nulls fields, and a second unbind throws.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class DrugDetailActivity_ViewBinding implements Unbinder {
    private DrugDetailActivity target;

    @UiThread
    public DrugDetailActivity_ViewBinding(DrugDetailActivity target) {
        // Binds to the decor view, which needs the activity's content already set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DrugDetailActivity_ViewBinding(DrugDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.ivDrug = Utils.findRequiredViewAsType(source, R.id.iv_drug, "field 'ivDrug'", ImageView.class);
        target.tvDrugName = Utils.findRequiredViewAsType(source, R.id.tv_drug_name, "field 'tvDrugName'", TextView.class);
        target.tvDrugSpecification = Utils.findRequiredViewAsType(source, R.id.tv_drug_specification, "field 'tvDrugSpecification'", TextView.class);
        target.tvDrugRange = Utils.findRequiredViewAsType(source, R.id.tv_drug_range, "field 'tvDrugRange'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DrugDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail.
        this.target = null;

        target.webView = null;
        target.ivDrug = null;
        target.tvDrugName = null;
        target.tvDrugSpecification = null;
        target.tvDrugRange = null;
    }
}
