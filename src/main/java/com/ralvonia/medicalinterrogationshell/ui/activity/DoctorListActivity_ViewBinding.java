/*
 * Binds DoctorListActivity's search box and title bar. The back and scan views call finish and
 * startCaptureActivity through debouncing click listeners. unbind nulls those fields, detaches
 * both listeners and throws if it is called a second time.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.ui.view.ClearEditText;
import com.ralvonia.medicalinterrogationshell.R;

public class DoctorListActivity_ViewBinding implements Unbinder {
  private DoctorListActivity target;

  private View backView;

  private View scanView;

  @UiThread
  public DoctorListActivity_ViewBinding(DoctorListActivity target) {
    // The decor view is the lookup root, so every id bound here must be present in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorListActivity_ViewBinding(final DoctorListActivity target, View source) {
    this.target = target;

    // Throws if an id is absent or, for searchET, not a ClearEditText, naming the field or method
    // in the message.
    target.searchET = Utils.findRequiredViewAsType(source, R.id.searchET, "field 'searchET'", ClearEditText.class);
    target.titleLL = Utils.findRequiredView(source, R.id.titleLL, "field 'titleLL'");
    View view;
    // The back and scan views are bound only for clicks. backView and scanView are kept solely so
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.backITV, "method 'finish'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.scanTV, "method 'startCaptureActivity'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCaptureActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchET = null;
    target.titleLL = null;

    backView.setOnClickListener(null);
    backView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
