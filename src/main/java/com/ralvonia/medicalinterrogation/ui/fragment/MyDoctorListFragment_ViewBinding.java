/*
 * Binds MyDoctorListFragment's views from the given source view and attaches debounced clicks to
 * the back icon and the look-other-doctors layout. Four fields are set on the fragment, and only
 * the back icon is both a field and a click target. The two clicked views are kept here so unbind
 * can remove their listeners after nulling the fragment's fields.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.ui.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Wires MyDoctorListFragment's title bar, list and refresh views, and its back and "other
 * doctors" clicks; unbind() undoes this and may run only once.
 */
public class MyDoctorListFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private MyDoctorListFragment target;

  private View backView;

  private View lookOtherDoctorView;

  @UiThread
  public MyDoctorListFragment_ViewBinding(final MyDoctorListFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the backTv field and the back click, so the same view is cast to
    // IconTextView and given the listener.
    view = Utils.findRequiredView(source, R.id.common_back_icon, "field 'backTv' and method 'back'");
    target.backTv = Utils.castView(view, R.id.common_back_icon, "field 'backTv'", IconTextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // These three are fields only; a missing id or a wrong type fails here rather than later in
    // the fragment.
    target.doctorListRV = Utils.findRequiredViewAsType(source, R.id.doctorListRV, "field 'doctorListRV'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The look-other-doctors layout gets no field on the fragment; this binding holds the only
    // reference used to unhook it.
    view = Utils.findRequiredView(source, R.id.jk_chat_look_other_doctors_layout, "method 'lookOtherDoctor'");
    lookOtherDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookOtherDoctor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDoctorListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTv = null;
    target.doctorListRV = null;
    target.refreshLayout = null;
    target.tv_title = null;

    // Removing the listeners drops their captured reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    lookOtherDoctorView.setOnClickListener(null);
    lookOtherDoctorView = null;
  }
}
