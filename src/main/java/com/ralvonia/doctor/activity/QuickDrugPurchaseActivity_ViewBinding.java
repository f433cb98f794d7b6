/*
 * Binds the views of a QuickDrugPurchaseActivity and sends clicks on four of them to the
 * activity's single onItem handler. The constructor looks up each required view under the given
 * root. It stores two of them in the activity's fields and keeps the four clickable views in this
 * object, so unbind can later detach their listeners. unbind clears the target first, so it can
 * run only once; a second call throws.
 */
package com.ralvonia.doctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;

public class QuickDrugPurchaseActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here is how a repeated unbind is detected.
     */
    private QuickDrugPurchaseActivity target;

    /**
     * Held only so unbind can remove the click listener set on it.
     */
    private View backRLView;
    private View recordLLView;
    private View searchLLView;
    private View allDrugLLView;

    @UiThread
    public QuickDrugPurchaseActivity_ViewBinding(QuickDrugPurchaseActivity target) {
        // Searches the window's decor view, so each id may sit anywhere in the activity's whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickDrugPurchaseActivity_ViewBinding(final QuickDrugPurchaseActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.backIV = Utils.findRequiredViewAsType(source, R.id.backIV, "field 'backIV'", ImageView.class);
        // Throws an exception naming onItem if the layout lacks backRL, so a missing view shows up
        // when binding rather than on the first click.
        view = Utils.findRequiredView(source, R.id.backRL, "method 'onItem'");
        backRLView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding. All four views call
        // the same onItem, which must tell them apart by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItem(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.searchLL, "method 'onItem'");
        searchLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItem(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.recordLL, "method 'onItem'");
        recordLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItem(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.allDrugLL, "method 'onItem'");
        allDrugLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItem(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickDrugPurchaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other fields, so the binding counts as released from this point on.
        this.target = null;

        target.titleTV = null;
        target.backIV = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the released activity.
        backRLView.setOnClickListener(null);
        backRLView = null;
        searchLLView.setOnClickListener(null);
        searchLLView = null;
        recordLLView.setOnClickListener(null);
        recordLLView = null;
        allDrugLLView.setOnClickListener(null);
        allDrugLLView = null;
    }
}
