/*
 * Binds the fragment's views from a source view hierarchy into its fields and wires three click
 * targets to fragment methods, so that the constructor is the only setup step. Each lookup is
 * required: a missing id or a view of the wrong class fails at bind time instead of leaving a null
 * field. unbind() reverses the work by nulling the same fields and detaching the three listeners,
 * and it may be called only once per binding.
 */
package com.ralvonia.medicalinterrogationshell.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.ui.widget.IconTextView;

public class PrescriptionUnComplianceFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound or cleared flag: it is non-null from construction until unbind(), which
   * then throws if called again.
   */
  private PrescriptionUnComplianceFragment target;

  /**
   * The three clickable views are kept apart from the fragment's fields so unbind() can remove
   * their listeners after those fields are nulled.
   */
  private View diagnoseView;

  private View patientInfoContainerView;

  private View securityView;

  @UiThread
  public PrescriptionUnComplianceFragment_ViewBinding(final PrescriptionUnComplianceFragment target,
                                                      View source) {
    this.target = target;

    // The string is only used to name the field in the exception thrown when the id is absent or
    // the view is not a TextView.
    target.mTvDiagnose = Utils.findRequiredViewAsType(source, R.id.tv_diagnose, "field 'mTvDiagnose'", TextView.class);
    target.selectDiagnosisIV = Utils.findRequiredViewAsType(source, R.id.selectDiagnosisIV, "field 'selectDiagnosisIV'", ImageView.class);
    // The view is fetched untyped first because it serves two uses: it is cast into the fragment
    // field and also kept as the listener holder.
    View view = Utils.findRequiredView(source, R.id.ll_diagnose, "field 'diagnoseLL' and method 'chooseDiagnosis'");
    target.diagnoseLL = Utils.castView(view, R.id.ll_diagnose, "field 'diagnoseLL'", LinearLayout.class);
    diagnoseView = view;
    // The debouncing listener ignores a click that follows too soon after another, so a double tap
    // does not open the diagnosis chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDiagnosis();
      }
    });
    target.mTvMedicalAdvice = Utils.findRequiredViewAsType(source, R.id.tv_medical_advice, "field 'mTvMedicalAdvice'", TextView.class);
    target.rlDiagnose = Utils.findRequiredViewAsType(source, R.id.rl_diagnose, "field 'rlDiagnose'", RelativeLayout.class);
    // The divider lines are bound as plain Views, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.patientInfoTitleTV = Utils.findRequiredViewAsType(source, R.id.patientInfoTitleTV, "field 'patientInfoTitleTV'", TextView.class);
    target.patientInfoTV = Utils.findRequiredViewAsType(source, R.id.patientInfoTV, "field 'patientInfoTV'", TextView.class);
    target.patientInfoArrow = Utils.findRequiredViewAsType(source, R.id.patientInfoArrow, "field 'patientInfoArrow'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.patientInfoContainer, "field 'patientInfoContainer' and method 'choosePatient'");
    target.patientInfoContainer = Utils.castView(view, R.id.patientInfoContainer, "field 'patientInfoContainer'", RelativeLayout.class);
    patientInfoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePatient();
      }
    });
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.securityHint = Utils.findRequiredViewAsType(source, R.id.security_hint, "field 'securityHint'", TextView.class);
    target.llIcons = Utils.findRequiredViewAsType(source, R.id.ll_icons, "field 'llIcons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_security, "field 'rlSecurity' and method 'security'");
    target.rlSecurity = Utils.castView(view, R.id.rl_security, "field 'rlSecurity'", RelativeLayout.class);
    securityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.security();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'mTvDoctorName'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionUnComplianceFragment target = this.target;
    // A second unbind() fails here rather than silently nulling fields of a fragment that may have
    // been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDiagnose = null;
    target.selectDiagnosisIV = null;
    target.diagnoseLL = null;
    target.mTvMedicalAdvice = null;
    target.rlDiagnose = null;
    target.line = null;
    target.ivStatus = null;
    target.patientInfoTitleTV = null;
    target.patientInfoTV = null;
    target.patientInfoArrow = null;
    target.patientInfoContainer = null;
    target.line1 = null;
    target.securityHint = null;
    target.llIcons = null;
    target.rlSecurity = null;
    target.mRecyclerView = null;
    target.mTvDoctorName = null;
    target.tvHint = null;

    // Each anonymous listener captures the fragment, so clearing them stops the views from keeping
    // the fragment reachable after unbind.
    diagnoseView.setOnClickListener(null);
    diagnoseView = null;
    patientInfoContainerView.setOnClickListener(null);
    patientInfoContainerView = null;
    securityView.setOnClickListener(null);
    securityView = null;
  }
}
