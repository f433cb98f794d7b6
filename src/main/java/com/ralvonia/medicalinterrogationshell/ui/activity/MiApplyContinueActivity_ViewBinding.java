/*
 * Connects MiApplyContinueActivity's annotated view fields and handlers to views found under a
 * root view, and undoes that in unbind. Every lookup is required, so a missing or wrongly typed
 * view fails at bind time with a message naming the field or method. The comment box gets a
 * TextWatcher that forwards onTextChanged to onCommentsChanged. The patient row and submit button
 * get debounced click listeners that call choosePatient and submitApply. The watcher and the three
 * views carrying listeners are kept in fields so unbind can detach them.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.ui.widget.IconTextView;

public class MiApplyContinueActivity_ViewBinding implements Unbinder {
  private MiApplyContinueActivity target;

  private View viewCommentsET;
  private TextWatcher viewCommentsETTextWatcher;
  private View viewPatientInfoContainer;
  private View viewSubmitApplyTV;

  @UiThread
  public MiApplyContinueActivity_ViewBinding(MiApplyContinueActivity target) {
    // An activity binds against its window's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiApplyContinueActivity_ViewBinding(final MiApplyContinueActivity target, View source) {
    this.target = target;

    View view;
    target.patientInfoTitleTV = Utils.findRequiredViewAsType(source, R.id.patientInfoTitleTV, "field 'patientInfoTitleTV'", TextView.class);
    target.patientInfoTV = Utils.findRequiredViewAsType(source, R.id.patientInfoTV, "field 'patientInfoTV'", TextView.class);
    // The message names both the field and the method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.commentsET, "field 'commentsET' and method 'onCommentsChanged'");
    target.commentsET = Utils.castView(view, R.id.commentsET, "field 'commentsET'", EditText.class);
    viewCommentsET = view;
    // Only onTextChanged forwards to the activity; the other two callbacks are required by
    // TextWatcher and do nothing.
    viewCommentsETTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCommentsChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCommentsETTextWatcher);
    target.countTV = Utils.findRequiredViewAsType(source, R.id.countTV, "field 'countTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.patientInfoContainer, "field 'patientInfoContainer' and method 'choosePatient'");
    target.patientInfoContainer = Utils.castView(view, R.id.patientInfoContainer, "field 'patientInfoContainer'", RelativeLayout.class);
    viewPatientInfoContainer = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not open
    // the selector twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePatient();
      }
    });
    target.patientInfoArrow = Utils.findRequiredViewAsType(source, R.id.patientInfoArrow, "field 'patientInfoArrow'", IconTextView.class);
    target.doctorNameTV = Utils.findRequiredViewAsType(source, R.id.doctorNameTV, "field 'doctorNameTV'", TextView.class);
    target.applyTipsTV = Utils.findRequiredViewAsType(source, R.id.applyTipsTV, "field 'applyTipsTV'", TextView.class);
    // submitApplyTV has no field in the activity, so only the view reference needed by unbind is
    // kept.
    view = Utils.findRequiredView(source, R.id.submitApplyTV, "method 'submitApply'");
    viewSubmitApplyTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiApplyContinueActivity target = this.target;
    // A second unbind throws. Clearing target first marks this binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so they stop referring to views that are being released.
    target.patientInfoTitleTV = null;
    target.patientInfoTV = null;
    target.commentsET = null;
    target.countTV = null;
    target.patientInfoContainer = null;
    target.patientInfoArrow = null;
    target.doctorNameTV = null;
    target.applyTipsTV = null;

    ((TextView) viewCommentsET).removeTextChangedListener(viewCommentsETTextWatcher);
    // Removing the watcher and the click listeners makes the views drop their references to these
    // callbacks and, through them, to the activity.
    viewCommentsETTextWatcher = null;
    viewCommentsET = null;
    viewPatientInfoContainer.setOnClickListener(null);
    viewPatientInfoContainer = null;
    viewSubmitApplyTV.setOnClickListener(null);
    viewSubmitApplyTV = null;
  }
}
