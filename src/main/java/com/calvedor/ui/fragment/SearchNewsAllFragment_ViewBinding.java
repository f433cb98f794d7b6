/*
 * Connects SearchNewsAllFragment to its inflated layout. The constructor looks up each required
 * view under source and stores it in the fragment's matching field. It also attaches debounced
 * click listeners that forward to the fragment's onClick for the four "more" links and to
 * onAskDoctor for the ask-doctor view. The clickable views are kept here too, so that unbind can
 * detach their listeners after clearing the fragment's fields.
 */
package com.calvedor.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SearchNewsAllFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, which marks the bindings as cleared.
     */
    private SearchNewsAllFragment target;

    /**
     * Own references to every view given a listener, including the ask-doctor view that has no
     * fragment field, so unbind can reach them.
     */
    private View moreDoctorView;
    private View moreMedicineView;
    private View moreQuestionView;
    private View moreNewsView;
    private View askDoctorView;

    @UiThread
    public SearchNewsAllFragment_ViewBinding(final SearchNewsAllFragment target, View source) {
        this.target = target;

        // The required lookups fail with the quoted description if the id is missing from source;
        // the typed variant also casts to the given class.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.doctorContainerLL = Utils.findRequiredView(source, R.id.doctorContainerLL, "field 'doctorContainerLL'");
        // One local variable is reused for each clickable lookup. Each found view is stored both
        // in the fragment and in this binding.
        View view = Utils.findRequiredView(source, R.id.moreDoctorTV, "field 'moreDoctorTV' and method 'onClick'");
        target.moreDoctorTV = view;
        moreDoctorView = view;
        // The debouncing listener suppresses repeat clicks that arrive in quick succession before
        // it calls the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.doctorListLL = Utils.findRequiredViewAsType(source, R.id.doctorListLL, "field 'doctorListLL'", LinearLayout.class);
        target.medicineContainerLL = Utils.findRequiredView(source, R.id.medicineContainerLL, "field 'medicineContainerLL'");
        view = Utils.findRequiredView(source, R.id.moreMedicineTV, "field 'moreMedicineTV' and method 'onClick'");
        target.moreMedicineTV = view;
        moreMedicineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.medicineListLL = Utils.findRequiredViewAsType(source, R.id.medicineListLL, "field 'medicineListLL'", LinearLayout.class);
        target.questionAnswerContainerLL = Utils.findRequiredView(source, R.id.questionAnswerContainerLL, "field 'questionAnswerContainerLL'");
        view = Utils.findRequiredView(source, R.id.moreQuestionTV, "field 'moreQuestionTV' and method 'onClick'");
        target.moreQuestionTV = view;
        moreQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.questionAnswerListLL = Utils.findRequiredViewAsType(source, R.id.questionAnswerListLL, "field 'questionAnswerListLL'", LinearLayout.class);
        target.newsContainerLL = Utils.findRequiredView(source, R.id.newsContainerLL, "field 'newsContainerLL'");
        view = Utils.findRequiredView(source, R.id.moreNewsTV, "field 'moreNewsTV' and method 'onClick'");
        target.moreNewsTV = view;
        moreNewsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.newsListLL = Utils.findRequiredViewAsType(source, R.id.newsListLL, "field 'newsListLL'", LinearLayout.class);
        target.bottomLL = Utils.findRequiredView(source, R.id.bottomLL, "field 'bottomLL'");
        // The ask-doctor view is only wired to onAskDoctor; the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.llAskDoctor, "method 'onAskDoctor'");
        askDoctorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAskDoctor(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchNewsAllFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a second unbind call hit the exception above.
        this.target = null;

        // Nulling the fields leaves the fragment with no references to the old views.
        target.refreshLayout = null;
        target.doctorContainerLL = null;
        target.moreDoctorTV = null;
        target.doctorListLL = null;
        target.medicineContainerLL = null;
        target.moreMedicineTV = null;
        target.medicineListLL = null;
        target.questionAnswerContainerLL = null;
        target.moreQuestionTV = null;
        target.questionAnswerListLL = null;
        target.newsContainerLL = null;
        target.moreNewsTV = null;
        target.newsListLL = null;
        target.bottomLL = null;

        // Removing the listeners stops these views from holding the listeners that reference the
        // fragment.
        moreDoctorView.setOnClickListener(null);
        moreDoctorView = null;
        moreMedicineView.setOnClickListener(null);
        moreMedicineView = null;
        moreQuestionView.setOnClickListener(null);
        moreQuestionView = null;
        moreNewsView.setOnClickListener(null);
        moreNewsView = null;
        askDoctorView.setOnClickListener(null);
        askDoctorView = null;
    }
}
