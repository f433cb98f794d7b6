/*
 * Connects DoctorSearchActivity to its layout. The constructor looks up the keyword box, search
 * button, history list and clear-history row by id and stores them in the activity's fields. It
 * also hangs debounced click listeners on the search button and clear-history row, which call
 * searchClicked and clearHistory. unbind reverses this by nulling the activity's fields and
 * detaching both listeners, and it may run only once per binding.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.view.ClearEditText;
import com.ralvonia.medicalinterrogation.ui.view.ListViewInScrollView;

public class DoctorSearchActivity_ViewBinding implements Unbinder {

    private DoctorSearchActivity target;
    private View searchView;
    private View clearHistoryView;

    /**
     * Binds against the window's decor view, so the activity's content must already be set before
     * this runs.
     */
    @UiThread
    public DoctorSearchActivity_ViewBinding(DoctorSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DoctorSearchActivity_ViewBinding(final DoctorSearchActivity target, View source) {
        this.target = target;

        target.keyword = Utils.findRequiredViewAsType(source, R.id.mi_etKeyword, "field 'keyword'", ClearEditText.class);
        View view;
        // The view is kept in searchView as well as in the activity field, so unbind can still
        // detach its listener after the activity's field is cleared.
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'searchClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        searchView = view;
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchClicked();
            }
        });
        target.lvDoctorSearchHistory = Utils.findRequiredViewAsType(source, R.id.lv_doctor_search_history, "field 'lvDoctorSearchHistory'", ListViewInScrollView.class);
        view = Utils.findRequiredView(source, R.id.ll_clear_history, "field 'llClearHistory' and method 'clearHistory'");
        target.llClearHistory = Utils.castView(view, R.id.ll_clear_history, "field 'llClearHistory'", LinearLayout.class);
        clearHistoryView = view;
        clearHistoryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearHistory();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DoctorSearchActivity target = this.target;
        // A second unbind finds target already null and throws rather than touching the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.keyword = null;
        target.tvSearch = null;
        target.lvDoctorSearchHistory = null;
        target.llClearHistory = null;

        // Dropping the listeners releases the anonymous classes that hold the activity.
        searchView.setOnClickListener(null);
        searchView = null;
        clearHistoryView.setOnClickListener(null);
        clearHistoryView = null;
    }
}
