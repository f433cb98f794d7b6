/*
 * Connects MiConsultAgainFragment's two click handlers to the consultAgainTV and recommendDoctorTV
 * views of the inflated layout. Each handler is wrapped in a debouncing listener, so a burst of
 * taps triggers it only once. unbind detaches both listeners and drops the references. It may run
 * only once: a second call throws IllegalStateException.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class MiConsultAgainFragment_ViewBinding implements Unbinder {
    private MiConsultAgainFragment target;

    private View consultAgainView;
    private View recommendDoctorView;

    @UiThread
    public MiConsultAgainFragment_ViewBinding(final MiConsultAgainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source lacks the id; the string names the binding in that
        // error.
        view = Utils.findRequiredView(source, R.id.consultAgainTV, "method 'handlConsultAgain'");
        consultAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handlConsultAgain();
            }
        });
        view = Utils.findRequiredView(source, R.id.recommendDoctorTV, "method 'handleRecommendDoctor'");
        recommendDoctorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleRecommendDoctor();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners stops the views from keeping the fragment alive, since the
        // anonymous listeners capture target.
        consultAgainView.setOnClickListener(null);
        consultAgainView = null;
        recommendDoctorView.setOnClickListener(null);
        recommendDoctorView = null;
    }
}
