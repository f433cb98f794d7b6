/*
 * Looks up the activity's views by id in a root view and stores them in its fields, then wires the
 * create button to createPatient. unbind clears all of this again. The one-argument constructor
 * uses the window's decor view as the root. A view that is missing or of the wrong type fails at
 * lookup with a message that names the field.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class AbstractPatientRecordListActivity_ViewBinding implements Unbinder {
    private AbstractPatientRecordListActivity target;

    /**
     * Kept only so that unbind can remove the click listener it set.
     */
    private View createPatientView;

    @UiThread
    public AbstractPatientRecordListActivity_ViewBinding(AbstractPatientRecordListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbstractPatientRecordListActivity_ViewBinding(final AbstractPatientRecordListActivity target, View source) {
        this.target = target;

        View view;
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.choosePatientRV = Utils.findRequiredViewAsType(source, R.id.choosePatientRV, "field 'choosePatientRV'", RecyclerView.class);
        target.emptyIV = Utils.findRequiredViewAsType(source, R.id.emptyIV, "field 'emptyIV'", ImageView.class);
        target.emptyTV = Utils.findRequiredViewAsType(source, R.id.emptyTV, "field 'emptyTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.createPatientBTN, "field 'createPatientBTN' and method 'createPatient'");
        target.createPatientBTN = Utils.castView(view, R.id.createPatientBTN, "field 'createPatientBTN'", Button.class);
        createPatientView = view;
        // The debouncing listener ignores rapid repeat clicks, so one tap cannot start two create
        // flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createPatient();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractPatientRecordListActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
        target.choosePatientRV = null;
        target.emptyIV = null;
        target.emptyTV = null;
        target.createPatientBTN = null;

        // Detaching the listener stops the view from holding a reference to the activity after
        // unbind.
        createPatientView.setOnClickListener(null);
        createPatientView = null;
    }
}
