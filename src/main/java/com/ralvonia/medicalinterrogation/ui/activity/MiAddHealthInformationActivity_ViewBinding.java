/*
 * Wires the health-information screen's views and its two click handlers into a
 * MiAddHealthInformationActivity, and later undoes that wiring. The one-argument constructor
 * searches the activity's window decor view and delegates to the two-argument one. That
 * constructor assigns seven view fields and installs back and save listeners, and unbind reverses
 * both. Binding must happen once the layout is in place, since every lookup is required.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.view.MiMyEditText;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

public class MiAddHealthInformationActivity_ViewBinding implements Unbinder {
  private MiAddHealthInformationActivity target;

  /**
   * Kept so unbind can detach the back listener, because the activity has no field for this view.
   */
  private View backRLView;

  private View saveTVView;

  @UiThread
  public MiAddHealthInformationActivity_ViewBinding(MiAddHealthInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiAddHealthInformationActivity_ViewBinding(final MiAddHealthInformationActivity target,
                                                    View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.addTipTV = Utils.findRequiredViewAsType(source, R.id.addTipTV, "field 'addTipTV'", TextView.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.detailLL = Utils.findRequiredViewAsType(source, R.id.detailLL, "field 'detailLL'", LinearLayout.class);
    target.detailET = Utils.findRequiredViewAsType(source, R.id.detailET, "field 'detailET'", MiMyEditText.class);
    target.fertilityStatusLL = Utils.findRequiredViewAsType(source, R.id.fertilityStatusLL, "field 'fertilityStatusLL'", LinearLayout.class);
    target.fertilityStatusTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.fertilityStatusTagFlowLayout, "field 'fertilityStatusTagFlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.backRL, "method 'back'");
    backRLView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before it re-enables itself, so one
    // tap cannot call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveTV, "method 'save'");
    saveTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiAddHealthInformationActivity target = this.target;
    // A second unbind fails here, because the field was cleared on the first call and the guard
    // trips from then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.addTipTV = null;
    target.tagFlowLayout = null;
    target.detailLL = null;
    target.detailET = null;
    target.fertilityStatusLL = null;
    target.fertilityStatusTagFlowLayout = null;

    // The anonymous listeners capture target, so leaving them on the views would keep the activity
    // reachable through its own views.
    backRLView.setOnClickListener(null);
    backRLView = null;
    saveTVView.setOnClickListener(null);
    saveTVView = null;
  }
}
