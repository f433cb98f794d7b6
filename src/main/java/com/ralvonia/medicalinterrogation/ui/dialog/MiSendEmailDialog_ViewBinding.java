/*
 * Wires MiSendEmailDialog's cancel and send views to its single onClick method through debouncing
 * listeners. It passes the clicked view so that onClick can tell the two apart by id. No fields
 * are bound, because the dialog finds its email field itself. unbind removes both listeners once
 * and throws if it is called again.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class MiSendEmailDialog_ViewBinding implements Unbinder {
  private MiSendEmailDialog target;

  private View cancelTVView;

  private View sendTVView;

  @UiThread
  public MiSendEmailDialog_ViewBinding(MiSendEmailDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiSendEmailDialog_ViewBinding(final MiSendEmailDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancelTV, "method 'onClick'");
    cancelTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along, since onClick needs its id to choose between cancel and
        // send.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendTV, "method 'onClick'");
    sendTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiSendEmailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // No dialog fields need clearing here; only the two listeners held by this class are removed.
    cancelTVView.setOnClickListener(null);
    cancelTVView = null;
    sendTVView.setOnClickListener(null);
    sendTVView = null;
  }
}
