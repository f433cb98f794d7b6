/*
 * Binds the recommended doctors screen's RecyclerView to RecommendDoctorActivity and routes
 * show-more taps to onShowMoreClick. unbind clears the field and the listener, and it may run only
 * once.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class RecommendDoctorActivity_ViewBinding implements Unbinder {
  private RecommendDoctorActivity target;

  /**
   * The show-more view has no field in the activity, so this reference is how unbind reaches it to
   * remove the listener.
   */
  private View viewShowMore;

  @UiThread
  public RecommendDoctorActivity_ViewBinding(RecommendDoctorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendDoctorActivity_ViewBinding(final RecommendDoctorActivity target, View source) {
    this.target = target;

    View view;
    target.doctorListRV = Utils.findRequiredViewAsType(source, R.id.doctorListRV, "field 'doctorListRV'", RecyclerView.class);
    // Throws if the layout has no show_more view, because the click method needs one.
    view = Utils.findRequiredView(source, R.id.show_more, "method 'onShowMoreClick'");
    viewShowMore = view;
    // Debounced, so a quick double tap opens the doctor list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendDoctorActivity target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorListRV = null;

    viewShowMore.setOnClickListener(null);
    viewShowMore = null;
  }
}
