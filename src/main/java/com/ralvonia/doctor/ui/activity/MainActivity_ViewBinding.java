/*
 * ButterKnife-style binder. The constructor looks up the tab bar and the fragment container under
 * the given root view and assigns them to MainActivity's fields; unbind() sets them back to null.
 * Because target is cleared on the first unbind(), a second call throws.
 */
package com.ralvonia.doctor.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.ui.view.JKTabItems;

/**
 * Binds MainActivity's tab bar and fragment container; unbind() clears both.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.jkTabItems = Utils.findRequiredViewAsType(source, R.id.jkTabItems, "field 'jkTabItems'", JKTabItems.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.containerFL, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jkTabItems = null;
    target.fragmentContainer = null;
  }
}
