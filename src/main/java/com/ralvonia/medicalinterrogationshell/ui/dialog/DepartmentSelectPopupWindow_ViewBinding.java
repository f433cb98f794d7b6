/*
 * Connects DepartmentSelectPopupWindow to its inflated layout. It fills the recycler-view and
 * top-view fields and routes taps on the top area and on the department title to onViewClicked().
 * Both views therefore close the popup. unbind() clears the fields and listeners and may run only
 * once.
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

public class DepartmentSelectPopupWindow_ViewBinding implements Unbinder {
    private DepartmentSelectPopupWindow target;

    private View topView;
    private View departmentView;

    @UiThread
    public DepartmentSelectPopupWindow_ViewBinding(final DepartmentSelectPopupWindow target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The top view is both stored in the popup's field and given a click handler, which is why
        // it is kept in two places here.
        view = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView' and method 'onViewClicked'");
        target.mTopView = view;
        topView = view;
        // Debounced, so a burst of taps produces one onViewClicked() call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // The department title is only given a click handler. The popup has no field for it, so
        // only this class keeps the reference.
        view = Utils.findRequiredView(source, R.id.tv_department, "method 'onViewClicked'");
        departmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DepartmentSelectPopupWindow target = this.target;
        // Guards against a second unbind: dismiss() nulls its unbinder after the first call, and
        // any other caller gets this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTopView = null;

        // Clearing both listeners drops the references to the popup held inside the inflated
        // views.
        topView.setOnClickListener(null);
        topView = null;
        departmentView.setOnClickListener(null);
        departmentView = null;
    }
}
