/*
 * Binds FZResumeRenewalActivity's view fields with ButterKnife and wires two click handlers. The
 * constructor looks up each required view, failing on a missing id or a wrong type. It attaches
 * debouncing listeners that forward backRL to handleBack and askDoctorTV to onAskDoctor. The
 * clicked views are kept so that unbind can detach their listeners after clearing the activity's
 * fields. unbind works once and throws IllegalStateException if called again.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FZResumeRenewalActivity_ViewBinding implements Unbinder {
    private FZResumeRenewalActivity activity;

    /**
     * Kept only so unbind can remove the listener set in the constructor; askDoctorView serves the
     * same role.
     */
    private View backView;

    private View askDoctorView;

    @UiThread
    public FZResumeRenewalActivity_ViewBinding(FZResumeRenewalActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public FZResumeRenewalActivity_ViewBinding(final FZResumeRenewalActivity activity, View source) {
        this.activity = activity;

        activity.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        activity.backIV = Utils.findRequiredViewAsType(source, R.id.backIV, "field 'backIV'", ImageView.class);
        activity.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        activity.resumeRenewalRV = Utils.findRequiredViewAsType(source, R.id.resumeRenewalRV, "field 'resumeRenewalRV'", RecyclerView.class);
        activity.noDataLL = Utils.findRequiredViewAsType(source, R.id.noDataLL, "field 'noDataLL'", LinearLayout.class);

        View view = Utils.findRequiredView(source, R.id.backRL, "method 'handleBack'");
        backView = view;
        // ButterKnife's debouncing listener ignores repeat clicks until it re-enables, so a quick
        // double tap does not call handleBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.handleBack(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.askDoctorTV, "method 'onAskDoctor'");
        askDoctorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onAskDoctor(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FZResumeRenewalActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference before anything else is what makes a second unbind fail at the
        // check above.
        this.activity = null;

        activity.titleTV = null;
        activity.backIV = null;
        activity.smartRefreshLayout = null;
        activity.resumeRenewalRV = null;
        activity.noDataLL = null;

        // The listeners are removed before the references are dropped, so the views no longer call
        // into the activity once it is unbound.
        backView.setOnClickListener(null);
        backView = null;

        askDoctorView.setOnClickListener(null);
        askDoctorView = null;
    }
}
