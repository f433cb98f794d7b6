/*
 * Connects InternetHospitalActivity's view fields to the views in a layout and routes clicks on
 * seven of them to the activity's onClick. The constructor looks up each view by id in source. The
 * description strings name the field or method in the error raised when a required view is
 * missing. Each clickable view is also kept in its own field so that unbind can remove its
 * listener. unbind must run only once: it clears all target fields and listeners, and it throws if
 * the bindings were already cleared.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the bindings as released.
   */
  private InternetHospitalActivity target;

  /**
   * Clickable views are kept so that unbind can detach their listeners. hospitalCallPhoneIV has no
   * field on the activity, so callPhoneView is the only reference to it.
   */
  private View backIVView;
  private View back2IVView;
  private View allDoctorsTVView;
  private View otherDoctorsTVView;
  private View tvContentView;
  private View llYjDoctorView;
  private View callPhoneView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public InternetHospitalActivity_ViewBinding(InternetHospitalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalActivity_ViewBinding(final InternetHospitalActivity target, View source) {
    this.target = target;

    View view;
    target.titlebarRL = Utils.findRequiredView(source, R.id.titlebarRL, "field 'titlebarRL'");
    view = Utils.findRequiredView(source, R.id.backIV, "field 'backIV' and method 'onClick'");
    target.backIV = Utils.castView(view, R.id.backIV, "field 'backIV'", ImageView.class);
    backIVView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks and then hands the view to
    // onClick, which tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back2IV, "field 'back2IV' and method 'onClick'");
    // back2IV is declared as a plain View, so no cast is needed.
    target.back2IV = view;
    back2IVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.departmentRV = Utils.findRequiredViewAsType(source, R.id.departmentRV, "field 'departmentRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.allDoctorsTV, "field 'allDoctorsTV' and method 'onClick'");
    target.allDoctorsTV = Utils.castView(view, R.id.allDoctorsTV, "field 'allDoctorsTV'", TextView.class);
    allDoctorsTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.helpDoctorsTV = Utils.findRequiredViewAsType(source, R.id.helpDoctorsTV, "field 'helpDoctorsTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.otherDoctorsTV, "field 'otherDoctorsTV' and method 'onClick'");
    target.otherDoctorsTV = Utils.castView(view, R.id.otherDoctorsTV, "field 'otherDoctorsTV'", TextView.class);
    otherDoctorsTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.doctorsRV = Utils.findRequiredViewAsType(source, R.id.doctorsRV, "field 'doctorsRV'", RecyclerView.class);
    target.recyclerViewCategroy = Utils.findRequiredViewAsType(source, R.id.recyclerViewCategroy, "field 'recyclerViewCategroy'", RecyclerView.class);
    target.tvHospitalName = Utils.findRequiredViewAsType(source, R.id.tvHospitalName, "field 'tvHospitalName'", TextView.class);
    target.tvHospitalAddress = Utils.findRequiredViewAsType(source, R.id.tvHospitalAddress, "field 'tvHospitalAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvContent, "field 'tvContent' and method 'onClick'");
    target.tvContent = Utils.castView(view, R.id.tvContent, "field 'tvContent'", TextView.class);
    tvContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tvEmptyData, "field 'tvEmptyData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llYjDoctor, "field 'llYjDoctor' and method 'onClick'");
    target.llYjDoctor = Utils.castView(view, R.id.llYjDoctor, "field 'llYjDoctor'", LinearLayout.class);
    llYjDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llTcDoctor = Utils.findRequiredViewAsType(source, R.id.llTcDoctor, "field 'llTcDoctor'", LinearLayout.class);
    target.llAllDoctor = Utils.findRequiredViewAsType(source, R.id.llAllDoctor, "field 'llAllDoctor'", LinearLayout.class);
    target.hospitalIV = Utils.findRequiredViewAsType(source, R.id.hospitalIV, "field 'hospitalIV'", ImageView.class);
    // Bound only for its click; onClick handles this id by offering to call the hospital.
    view = Utils.findRequiredView(source, R.id.hospitalCallPhoneIV, "method 'onClick'");
    callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalActivity target = this.target;
    // A second call fails here instead of clearing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebarRL = null;
    target.backIV = null;
    target.titleTV = null;
    target.back2IV = null;
    target.appBarLayout = null;
    target.departmentRV = null;
    target.allDoctorsTV = null;
    target.helpDoctorsTV = null;
    target.otherDoctorsTV = null;
    target.refreshLayout = null;
    target.doctorsRV = null;
    target.recyclerViewCategroy = null;
    target.tvHospitalName = null;
    target.tvHospitalAddress = null;
    target.tvContent = null;
    target.tvEmptyData = null;
    target.llYjDoctor = null;
    target.llTcDoctor = null;
    target.llAllDoctor = null;
    target.hospitalIV = null;

    // Listeners are removed so the views no longer hold the activity through their click
    // callbacks.
    backIVView.setOnClickListener(null);
    backIVView = null;
    back2IVView.setOnClickListener(null);
    back2IVView = null;
    allDoctorsTVView.setOnClickListener(null);
    allDoctorsTVView = null;
    otherDoctorsTVView.setOnClickListener(null);
    otherDoctorsTVView = null;
    tvContentView.setOnClickListener(null);
    tvContentView = null;
    llYjDoctorView.setOnClickListener(null);
    llYjDoctorView = null;
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;
  }
}
