/*
 * Binds the doctor detail screen's views to DoctorDetailActivity fields and wires six click
 * targets to its methods. The two-argument constructor looks up each id in the given root view,
 * stores typed views on the activity, and attaches a DebouncingOnClickListener to each clickable
 * one. The views that carry listeners are also kept in this binding's private fields. unbind
 * reverses this by nulling the activity's fields and detaching those listeners, and may only be
 * called once per binding.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.ui.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DoctorDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private DoctorDetailActivity target;

  /**
   * This and the five View fields below each hold a view that got a click listener, kept only so
   * unbind can remove that listener. addDoctorView has no matching field on the activity.
   */
  private View shareView;

  private View restView;

  private View supportTagView;

  private View supportCloseView;

  private View askView;

  private View addDoctorView;

  /**
   * Uses the window's decor view as the lookup root, so every id must exist somewhere in the
   * activity's whole view hierarchy.
   */
  @UiThread
  public DoctorDetailActivity_ViewBinding(DoctorDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is absent from source, or if a typed lookup finds the
   * wrong class, and names the field or method in the message. A layout missing any of these ids
   * therefore fails here rather than on first use.
   */
  @UiThread
  public DoctorDetailActivity_ViewBinding(final DoctorDetailActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivAddDoctor = Utils.findRequiredViewAsType(source, R.id.ivAddDoctor, "field 'ivAddDoctor'", IconTextView.class);
    target.tvAddDoctor = Utils.findRequiredViewAsType(source, R.id.tvAddDoctor, "field 'tvAddDoctor'", TextView.class);
    target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tvAsk, "field 'tvAsk'", TextView.class);
    target.ivDoctorHeaderImg = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'ivDoctorHeaderImg'", ImageView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvDoctorDepart = Utils.findRequiredViewAsType(source, R.id.tv_doctor_department, "field 'tvDoctorDepart'", TextView.class);
    target.tvDoctorJobDesc = Utils.findRequiredViewAsType(source, R.id.tv_doctor_job_desc, "field 'tvDoctorJobDesc'", TextView.class);
    target.tvDoctorHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvDoctorHospital'", TextView.class);
    // The share icon is stored both on the activity and in shareView, and tapping it calls
    // shareDoctorInfo. The debouncing listener keeps a fast double tap from firing it twice.
    view = Utils.findRequiredView(source, R.id.shareIV, "field 'shareIV' and method 'shareDoctorInfo'");
    target.shareIV = view;
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareDoctorInfo();
      }
    });
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.priceUnit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'priceUnit'", TextView.class);
    target.goodAssessmentRate = Utils.findRequiredViewAsType(source, R.id.tv_good_assessment_rate, "field 'goodAssessmentRate'", TextView.class);
    target.interrogationCount = Utils.findRequiredViewAsType(source, R.id.tv_interrogation_count, "field 'interrogationCount'", TextView.class);
    target.tvDoctorGoodAt = Utils.findRequiredViewAsType(source, R.id.tvDoctorGoodAt, "field 'tvDoctorGoodAt'", ExpandableTextView.class);
    target.tvDoctorFiled = Utils.findRequiredViewAsType(source, R.id.tvDoctorFiled, "field 'tvDoctorFiled'", ExpandableTextView.class);
    target.tvUserEvaluate = Utils.findRequiredViewAsType(source, R.id.tvUserEvaluate, "field 'tvUserEvaluate'", TextView.class);
    target.llUserEvaluate = Utils.findRequiredViewAsType(source, R.id.llUserEvaluate, "field 'llUserEvaluate'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // emptyAssessment and announcementLL are kept as plain View, so no class check is done for
    // them.
    target.emptyAssessment = Utils.findRequiredView(source, R.id.emptyAssessment, "field 'emptyAssessment'");
    target.svDoctorDetails = Utils.findRequiredViewAsType(source, R.id.svDoctorDetails, "field 'svDoctorDetails'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.rl_rest, "field 'restRl' and method 'startReceptionActivity'");
    target.restRl = view;
    restView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startReceptionActivity();
      }
    });
    target.restTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'restTv'", TextView.class);
    // The support tag is fetched untyped first so the same view can take the listener. It is then
    // cast to ImageView for the activity field, so a view of another class with this id throws at
    // the cast.
    view = Utils.findRequiredView(source, R.id.iv_tag_support_xj, "field 'ivTagSupportXj' and method 'showHelpJourney'");
    target.ivTagSupportXj = Utils.castView(view, R.id.iv_tag_support_xj, "field 'ivTagSupportXj'", ImageView.class);
    supportTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHelpJourney();
      }
    });
    target.llSupportXj = Utils.findRequiredViewAsType(source, R.id.ll_support_xj, "field 'llSupportXj'", LinearLayout.class);
    // Same two-step lookup as the support tag. Tapping this view calls closeSupportDialog.
    view = Utils.findRequiredView(source, R.id.iv_support_close, "field 'ivSupportClose' and method 'closeSupportDialog'");
    target.ivSupportClose = Utils.castView(view, R.id.iv_support_close, "field 'ivSupportClose'", ImageView.class);
    supportCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeSupportDialog();
      }
    });
    target.announcementLL = Utils.findRequiredView(source, R.id.announcementLL, "field 'announcementLL'");
    target.announcementTV = Utils.findRequiredViewAsType(source, R.id.announcementTV, "field 'announcementTV'", ExpandableTextView.class);
    view = Utils.findRequiredView(source, R.id.llAsk, "field 'llAsk' and method 'interrogation'");
    target.llAsk = view;
    askView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.interrogation();
      }
    });
    // llAddDoctor is bound only for its click, which calls addDoctor. The activity gets no field
    // for it, so unbind only clears its listener.
    view = Utils.findRequiredView(source, R.id.llAddDoctor, "method 'addDoctor'");
    addDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDoctor();
      }
    });
  }

  /**
   * Reads and clears target before anything else, so a repeated call hits the
   * IllegalStateException instead of nulling the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    DoctorDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the constructor set on the activity, so the activity no longer
    // holds these views after unbinding.
    target.refreshLayout = null;
    target.ivAddDoctor = null;
    target.tvAddDoctor = null;
    target.tvAsk = null;
    target.ivDoctorHeaderImg = null;
    target.tvDoctorName = null;
    target.tvDoctorDepart = null;
    target.tvDoctorJobDesc = null;
    target.tvDoctorHospital = null;
    target.shareIV = null;
    target.price = null;
    target.priceUnit = null;
    target.goodAssessmentRate = null;
    target.interrogationCount = null;
    target.tvDoctorGoodAt = null;
    target.tvDoctorFiled = null;
    target.tvUserEvaluate = null;
    target.llUserEvaluate = null;
    target.recyclerView = null;
    target.emptyAssessment = null;
    target.svDoctorDetails = null;
    target.restRl = null;
    target.restTv = null;
    target.ivTagSupportXj = null;
    target.llSupportXj = null;
    target.ivSupportClose = null;
    target.announcementLL = null;
    target.announcementTV = null;
    target.llAsk = null;

    // Detaches each listener, because each one captures target and would otherwise keep calling
    // into the activity, and then drops the view.
    shareView.setOnClickListener(null);
    shareView = null;
    restView.setOnClickListener(null);
    restView = null;
    supportTagView.setOnClickListener(null);
    supportTagView = null;
    supportCloseView.setOnClickListener(null);
    supportCloseView = null;
    askView.setOnClickListener(null);
    askView = null;
    addDoctorView.setOnClickListener(null);
    addDoctorView = null;
  }
}
