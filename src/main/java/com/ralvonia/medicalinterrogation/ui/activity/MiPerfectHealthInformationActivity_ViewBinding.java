/*
 * Connects MiPerfectHealthInformationActivity to its layout. The constructor looks up each
 * required view by id, assigns it to the matching activity field, and wires the header and
 * next-step views to selectVisitPerson and nextStep. The click handlers use ButterKnife's
 * debouncing listener. unbind undoes all of this in reverse and may run only once.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class MiPerfectHealthInformationActivity_ViewBinding implements Unbinder {
    private MiPerfectHealthInformationActivity target;

    private View headerView;
    private View nextStepView;

    @UiThread
    public MiPerfectHealthInformationActivity_ViewBinding(MiPerfectHealthInformationActivity target) {
        // Uses the window's decor view as the search root, so every id in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MiPerfectHealthInformationActivity_ViewBinding(final MiPerfectHealthInformationActivity target, View source) {
        this.target = target;

        View view;
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
        target.mySelfTV = Utils.findRequiredViewAsType(source, R.id.mySelfTV, "field 'mySelfTV'", TextView.class);
        target.sexTV = Utils.findRequiredViewAsType(source, R.id.sexTV, "field 'sexTV'", TextView.class);
        target.ageTV = Utils.findRequiredViewAsType(source, R.id.ageTV, "field 'ageTV'", TextView.class);
        target.conditionDescriptionTV = Utils.findRequiredViewAsType(source, R.id.conditionDescriptionTV, "field 'conditionDescriptionTV'", EditText.class);
        target.contentFL = Utils.findRequiredViewAsType(source, R.id.contentFL, "field 'contentFL'", FrameLayout.class);
        target.addVisitPersonTV = Utils.findRequiredViewAsType(source, R.id.addVisitPersonTV, "field 'addVisitPersonTV'", TextView.class);
        // The header view is found once and used both for the headerLL field and for the click
        // handler, so the view shown and the view clicked are the same.
        view = Utils.findRequiredView(source, R.id.headerLL, "field 'headerLL' and method 'selectVisitPerson'");
        target.headerLL = Utils.castView(view, R.id.headerLL, "field 'headerLL'", LinearLayout.class);
        headerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectVisitPerson();
            }
        });
        // nextStepTV has no field in the activity; only its click handler is bound, and the view
        // is kept so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.nextStepTV, "method 'nextStep'");
        nextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextStep(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MiPerfectHealthInformationActivity target = this.target;
        // A second unbind call fails fast, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTV = null;
        target.mySelfTV = null;
        target.sexTV = null;
        target.ageTV = null;
        target.conditionDescriptionTV = null;
        target.contentFL = null;
        target.addVisitPersonTV = null;
        target.headerLL = null;

        // Removing the listeners drops the anonymous handlers' references to the activity, so the
        // detached views no longer keep it reachable.
        headerView.setOnClickListener(null);
        headerView = null;
        nextStepView.setOnClickListener(null);
        nextStepView = null;
    }
}
