/*
 * Binds MiConsultHistoryExpertFragment's view fields and its two click handlers to views looked up
 * by id in the inflated layout. Each required view must exist and have the stated type; otherwise
 * the lookup throws, naming the field in the message. deleteBtn and btnReloading are both fields
 * and click targets. Each of these views is found once, cast for its field, and also kept here so
 * that unbind can detach its listener. unbind may run only once: it nulls every field it set on
 * the fragment and removes both listeners.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MiConsultHistoryExpertFragment_ViewBinding implements Unbinder {
    private MiConsultHistoryExpertFragment target;

    private View deleteView;
    private View reloadingView;

    @UiThread
    public MiConsultHistoryExpertFragment_ViewBinding(final MiConsultHistoryExpertFragment target, View source) {
        this.target = target;

        View view;
        // initViews and the data callbacks dereference these fields, so binding has to finish
        // before initViews runs.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.consultHistorySRL, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.consultHistoryRV = Utils.findRequiredViewAsType(source, R.id.consultHistoryRV, "field 'consultHistoryRV'", RecyclerView.class);
        target.rlNoNetBlock = Utils.findRequiredViewAsType(source, R.id.rlNoNetBlock, "field 'rlNoNetBlock'", RelativeLayout.class);
        target.rlNotMsg = Utils.findRequiredViewAsType(source, R.id.rlNotMsg, "field 'rlNotMsg'", RelativeLayout.class);
        target.deleteRL = Utils.findRequiredViewAsType(source, R.id.deleteRL, "field 'deleteRL'", RelativeLayout.class);
        target.allselectCB = Utils.findRequiredViewAsType(source, R.id.allselectCB, "field 'allselectCB'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'delete'");
        target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", Button.class);
        deleteView = view;
        // Debouncing listener, so a burst of taps runs delete only once; the reloading listener
        // below works the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delete();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnReloading, "field 'btnReloading' and method 'reloading'");
        target.btnReloading = Utils.castView(view, R.id.btnReloading, "field 'btnReloading'", Button.class);
        reloadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reloading();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fragment's fields can still be cleared after this.target is
        // nulled. A second unbind finds null and throws.
        MiConsultHistoryExpertFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.consultHistoryRV = null;
        target.rlNoNetBlock = null;
        target.rlNotMsg = null;
        target.deleteRL = null;
        target.allselectCB = null;
        target.deleteBtn = null;
        target.btnReloading = null;

        // Removing the listeners keeps the buttons from holding the fragment alive, since the
        // anonymous listeners capture target.
        deleteView.setOnClickListener(null);
        deleteView = null;
        reloadingView.setOnClickListener(null);
        reloadingView = null;
    }
}
