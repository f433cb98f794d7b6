/*
 * Wires DoctorSelectActivity to its layout. The constructor fills the activity's image, checkbox,
 * submit, department, list and refresh fields by id. It routes clicks on the department button and
 * the auto-doctor row through debounced listeners to onViewClicked, which tells them apart by view
 * id. unbind clears those fields and detaches both listeners, and a second call throws.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DoctorSelectActivity_ViewBinding implements Unbinder {
    private DoctorSelectActivity target;

    private View departmentView;

    private View autoDoctorView;

    @UiThread
    public DoctorSelectActivity_ViewBinding(DoctorSelectActivity target) {
        // Uses the decor view, so the activity's content must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DoctorSelectActivity_ViewBinding(final DoctorSelectActivity target,
                                            View source) {
        this.target = target;

        View view;
        target.ivDoctorHeaderImg = Utils.findRequiredViewAsType(source, R.id.ivDoctorHeaderImg, "field 'ivDoctorHeaderImg'", ImageView.class);
        target.iVSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iVSelect'", ImageView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        // The department view is both a field and a click source, so it is looked up once and then
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.tv_department, "field 'tvDepartment' and method 'onViewClicked'");
        target.tvDepartment = Utils.castView(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
        departmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The auto-doctor row has no field in the activity; the view is kept here only so unbind
        // can detach its listener.
        view = Utils.findRequiredView(source, R.id.ll_auto_doctor, "method 'onViewClicked'");
        autoDoctorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DoctorSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null, which isAutoDoctorSelected and
        // finishRefreshing check for.
        target.ivDoctorHeaderImg = null;
        target.iVSelect = null;
        target.tvSubmit = null;
        target.tvDepartment = null;
        target.recyclerView = null;
        target.refreshLayout = null;

        departmentView.setOnClickListener(null);
        departmentView = null;
        autoDoctorView.setOnClickListener(null);
        autoDoctorView = null;
    }
}
