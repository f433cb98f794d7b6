/*
 * Binds GivingTipsActivity's annotated fields and click handlers to views looked up under a root
 * view. Each field view is found by id and cast to its declared type. rb_more, tv_more and
 * btnSendMindSubmit get debounced listeners that call the activity's handler methods. unbind
 * clears the fields and listeners, and it may run only once.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class GivingTipsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private GivingTipsActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View rbMoreView;

  private View tvMoreView;

  private View btnSendMindSubmitView;

  @UiThread
  public GivingTipsActivity_ViewBinding(GivingTipsActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GivingTipsActivity_ViewBinding(final GivingTipsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a view is missing or has the wrong type, and the quoted text names the field in
    // that error.
    target.ivDoctorHeaderImg = Utils.findRequiredViewAsType(source, R.id.ivDoctorHeaderImg, "field 'ivDoctorHeaderImg'", ImageView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tvDoctorName, "field 'tvDoctorName'", TextView.class);
    target.tvDoctorDepart = Utils.findRequiredViewAsType(source, R.id.tvDoctorDepart, "field 'tvDoctorDepart'", TextView.class);
    target.tvDoctorJobDesc = Utils.findRequiredViewAsType(source, R.id.tvDoctorJobDesc, "field 'tvDoctorJobDesc'", TextView.class);
    target.tvDoctorHospital = Utils.findRequiredViewAsType(source, R.id.tvDoctorHospital, "field 'tvDoctorHospital'", TextView.class);
    // rb_more is both a bound field and a click source; the other clickable view, tv_more, calls
    // the same inputMoreMoney handler.
    view = Utils.findRequiredView(source, R.id.rb_more, "field 'rbMore' and method 'inputMoreMoney'");
    target.rbMore = Utils.castView(view, R.id.rb_more, "field 'rbMore'", RadioButton.class);
    rbMoreView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap opens the custom-amount
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputMoreMoney();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'inputMoreMoney'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputMoreMoney();
      }
    });
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
    target.etTalkWordToDoctor = Utils.findRequiredViewAsType(source, R.id.etTalkWordToDoctor, "field 'etTalkWordToDoctor'", EditText.class);
    // The submit button has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btnSendMindSubmit, "method 'onBtnSendMindSubmitClicked'");
    btnSendMindSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnSendMindSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GivingTipsActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDoctorHeaderImg = null;
    target.tvDoctorName = null;
    target.tvDoctorDepart = null;
    target.tvDoctorJobDesc = null;
    target.tvDoctorHospital = null;
    target.rbMore = null;
    target.tvMore = null;
    target.rgGroup = null;
    target.etTalkWordToDoctor = null;

    // Listeners are removed so the views no longer hold references to the activity.
    rbMoreView.setOnClickListener(null);
    rbMoreView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    btnSendMindSubmitView.setOnClickListener(null);
    btnSendMindSubmitView = null;
  }
}
