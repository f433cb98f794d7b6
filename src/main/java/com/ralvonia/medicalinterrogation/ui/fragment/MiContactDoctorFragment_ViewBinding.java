/*
 * Links the contactDoctorTV view in a fragment's layout to the fragment's handleContactDoctor
 * method on click, and removes that link in unbind. The constructor needs the inflated source
 * view, and unbind may run only once.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class MiContactDoctorFragment_ViewBinding implements Unbinder {
  private MiContactDoctorFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the same view.
   */
  private View contactDoctorView;

  @UiThread
  public MiContactDoctorFragment_ViewBinding(final MiContactDoctorFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.contactDoctorTV, "method 'handleContactDoctor'");
    contactDoctorView = view;
    // A debouncing listener ignores rapid repeated clicks, so a double tap does not call
    // handleContactDoctor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleContactDoctor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws, so clearing the bindings twice is
    // reported.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the view from calling back into the fragment after unbinding.
    contactDoctorView.setOnClickListener(null);
    contactDoctorView = null;
  }
}
