/*
 * Binds the activity's annotated view fields and click handlers against a root view, the window's
 * decor view unless one is given. The constructor looks up each view by id, stores it on the
 * activity and attaches debounced click listeners that call toRecommendDoctorPage and reLoad.
 * unbind reverses this once: it clears every activity field and removes both listeners, and a
 * second call fails.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MiRecommendedMedicineUsedActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private MiRecommendedMedicineUsedActivity target;

    /**
     * Kept so unbind can detach the listener after the activity's own field has already been
     * nulled.
     */
    private View noRecommendedBTView;
    private View btnReloadingView;

    @UiThread
    public MiRecommendedMedicineUsedActivity_ViewBinding(MiRecommendedMedicineUsedActivity target) {
        // Binds against the decor view, so the activity's content must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MiRecommendedMedicineUsedActivity_ViewBinding(final MiRecommendedMedicineUsedActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type;
        // the quoted text names the field in that error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rlNotMsg = Utils.findRequiredViewAsType(source, R.id.rlNotMsg, "field 'rlNotMsg'", RelativeLayout.class);
        target.noRecommendedIV = Utils.findRequiredViewAsType(source, R.id.noRecommendedIV, "field 'noRecommendedIV'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.noRecommendedBT, "field 'noRecommendedBT' and method 'toRecommendDoctorPage'");
        target.noRecommendedBT = Utils.castView(view, R.id.noRecommendedBT, "field 'noRecommendedBT'", Button.class);
        noRecommendedBTView = view;
        // The debounced listener collapses rapid repeated clicks into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toRecommendDoctorPage();
            }
        });
        target.noRecommendedTV = Utils.findRequiredViewAsType(source, R.id.noRecommendedTV, "field 'noRecommendedTV'", TextView.class);
        target.rlNoNetBlock = Utils.findRequiredViewAsType(source, R.id.rlNoNetBlock, "field 'rlNoNetBlock'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btnReloading, "field 'btnReloading' and method 'reLoad'");
        target.btnReloading = Utils.castView(view, R.id.btnReloading, "field 'btnReloading'", Button.class);
        btnReloadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reLoad();
            }
        });
        target.presrciptionListRV = Utils.findRequiredViewAsType(source, R.id.presrciptionListRV, "field 'presrciptionListRV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MiRecommendedMedicineUsedActivity target = this.target;
        // Clearing target first makes any later unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rlNotMsg = null;
        target.noRecommendedIV = null;
        target.noRecommendedBT = null;
        target.noRecommendedTV = null;
        target.rlNoNetBlock = null;
        target.btnReloading = null;
        target.presrciptionListRV = null;

        // Detaching the listeners drops the views' references back to the activity.
        noRecommendedBTView.setOnClickListener(null);
        noRecommendedBTView = null;
        btnReloadingView.setOnClickListener(null);
        btnReloadingView = null;
    }
}
