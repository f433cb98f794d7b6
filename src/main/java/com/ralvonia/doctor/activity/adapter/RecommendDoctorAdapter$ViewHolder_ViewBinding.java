/*
 * Creates and clears the nine row-view references of the recommended-doctor list holder. The
 * constructor looks up each view in the inflated row by resource id and casts it to the field's
 * declared type. ButterKnife.bind in the holder's constructor resolves this class from the
 * holder's class name. unbind nulls every field and may run only once per binding.
 */
package com.ralvonia.doctor.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;
import com.ralvonia.ui.widget.CircularImageView;

public class RecommendDoctorAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled; set to null by unbind, which also marks the binding as
   * already cleared.
   */
  private RecommendDoctorAdapter.ViewHolder target;

  @UiThread
  public RecommendDoctorAdapter$ViewHolder_ViewBinding(RecommendDoctorAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field description is only used in the failure message ButterKnife raises when the
    // id is missing from the row or the view has another type.
    target.doctorAvatar = Utils.findRequiredViewAsType(source, R.id.doctor_avatar, "field 'doctorAvatar'", CircularImageView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.doctorTitle = Utils.findRequiredViewAsType(source, R.id.doctor_title, "field 'doctorTitle'", TextView.class);
    target.tvGoodAssessmentRate = Utils.findRequiredViewAsType(source, R.id.tv_good_assessment_rate, "field 'tvGoodAssessmentRate'", TextView.class);
    target.receive = Utils.findRequiredViewAsType(source, R.id.receive, "field 'receive'", TextView.class);
    target.receiveCount = Utils.findRequiredViewAsType(source, R.id.receive_count, "field 'receiveCount'", TextView.class);
    target.doctorSkill = Utils.findRequiredViewAsType(source, R.id.doctor_skill, "field 'doctorSkill'", TextView.class);
    target.doctorHospital = Utils.findRequiredViewAsType(source, R.id.doctor_hospital, "field 'doctorHospital'", TextView.class);
    target.recommendDoctor = Utils.findRequiredViewAsType(source, R.id.recommend_doctor, "field 'recommendDoctor'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendDoctorAdapter.ViewHolder target = this.target;
    // A second unbind call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views, so the holder no longer
    // keeps them reachable.
    target.doctorAvatar = null;
    target.doctorName = null;
    target.doctorTitle = null;
    target.tvGoodAssessmentRate = null;
    target.receive = null;
    target.receiveCount = null;
    target.doctorSkill = null;
    target.doctorHospital = null;
    target.recommendDoctor = null;
  }
}
