/*
 * Wires the product detail fragment. Five views are looked up and stored by type. The
 * specification and graphic details labels are stored and given debounced click listeners that
 * forward to the fragment's onClick. unbind nulls every field, removes both listeners and then
 * forgets the label views, and it throws if called twice.
 */
package com.jk.mall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jk.mall.R;

/**
 * Binds the views and clicks of MallProductDetailFragment by id; unbind() drops them.
 */
public class MallProductDetailFragment_ViewBinding implements Unbinder {
    private MallProductDetailFragment target;

    /**
     * These are kept here as well as on the fragment so unbind can still remove the listeners
     * after the fragment's fields are nulled.
     */
    private View tvSpecificationView;
    private View tvGraphicDetailsView;

    @UiThread
    public MallProductDetailFragment_ViewBinding(final MallProductDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when its id is missing or the view is not of the requested class.
        target.graphicDetailsRL = Utils.findRequiredViewAsType(source, R.id.graphicDetailsRL, "field 'graphicDetailsRL'", View.class);
        target.llNoGraphicDetails = Utils.findRequiredViewAsType(source, R.id.llNoGraphicDetails, "field 'llNoGraphicDetails'", View.class);
        target.graphicDetailsWv = Utils.findRequiredViewAsType(source, R.id.graphicDetailsWv, "field 'graphicDetailsWv'", WebView.class);
        target.productExplainWV = Utils.findRequiredViewAsType(source, R.id.productExplainWV, "field 'productExplainWV'", WebView.class);
        target.productExplainLL = Utils.findRequiredViewAsType(source, R.id.productExplainLL, "field 'productExplainLL'", LinearLayout.class);
        // The view is found as a plain View first so one reference serves both the typed field and
        // the listener.
        view = Utils.findRequiredView(source, R.id.tvSpecification, "field 'tvSpecification' and method 'onClick'");
        target.tvSpecification = Utils.castView(view, R.id.tvSpecification, "field 'tvSpecification'", TextView.class);
        tvSpecificationView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous click's
        // reset runs. Both labels share the fragment's single onClick, which must tell them apart
        // by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvGraphicDetails, "field 'tvGraphicDetails' and method 'onClick'");
        target.tvGraphicDetails = Utils.castView(view, R.id.tvGraphicDetails, "field 'tvGraphicDetails'", TextView.class);
        tvGraphicDetailsView = view;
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
        MallProductDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSpecification = null;
        target.tvGraphicDetails = null;
        target.graphicDetailsRL = null;
        target.llNoGraphicDetails = null;
        target.graphicDetailsWv = null;
        target.productExplainWV = null;
        target.productExplainLL = null;

        // Listeners are removed through the references kept here, because the fragment's fields
        // are already null at this point.
        tvSpecificationView.setOnClickListener(null);
        tvSpecificationView = null;

        tvGraphicDetailsView.setOnClickListener(null);
        tvGraphicDetailsView = null;
    }
}
