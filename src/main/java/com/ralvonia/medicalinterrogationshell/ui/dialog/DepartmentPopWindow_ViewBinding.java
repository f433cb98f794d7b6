/*
 * Connects DepartmentPopWindow to its inflated layout. It fills the two recycler-view fields and
 * makes a tap on the outer container call dismiss(). unbind() reverses this, so the popup no
 * longer holds the views.
 */
package com.ralvonia.medicalinterrogationshell.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class DepartmentPopWindow_ViewBinding implements Unbinder {
    private DepartmentPopWindow target;

    private View containerView;

    @UiThread
    public DepartmentPopWindow_ViewBinding(final DepartmentPopWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails immediately if the id is missing or the view has another
        // type. A layout mismatch therefore shows up at bind time rather than as a later null.
        target.firstDepartmentRV = Utils.findRequiredViewAsType(source, R.id.first_department, "field 'firstDepartmentRV'", RecyclerView.class);
        target.secondaryDepartmentRV = Utils.findRequiredViewAsType(source, R.id.secondary_department, "field 'secondaryDepartmentRV'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.container, "method 'dismiss'");
        containerView = view;
        // The debouncing listener collapses rapid repeated taps into a single dismiss() call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DepartmentPopWindow target = this.target;
        // Allowed only once. A second call throws, because the target is cleared before the fields
        // are reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstDepartmentRV = null;
        target.secondaryDepartmentRV = null;

        // Removing the listener drops the anonymous class's reference to the popup held by the
        // container view.
        containerView.setOnClickListener(null);
        containerView = null;
    }
}
