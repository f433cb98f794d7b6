/*
 * Looks up the RecyclerView and the SmartRefreshLayout of a RecommendDoctorActivity and assigns
 * them to its fields, and unbind sets those fields back to null. Both views are required, so a
 * missing id throws during construction. A second unbind throws because target is already null.
 */
package com.ralvonia.doctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecommendDoctorActivity_ViewBinding implements Unbinder {
    private RecommendDoctorActivity target;

    @UiThread
    public RecommendDoctorActivity_ViewBinding(RecommendDoctorActivity target) {
        // Searches the activity's whole window decor view for both ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecommendDoctorActivity_ViewBinding(RecommendDoctorActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendDoctorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
