/*
 * Binds MiHandBookContentActivity's back icon, title and WebView from a root view, and clears them
 * in unbind. The back icon's debounced click calls onClick. It is the only view given a listener,
 * so it alone is kept in a field for unbind to detach.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.ui.widget.IconTextView;

public class MiHandBookContentActivity_ViewBinding implements Unbinder {
  private MiHandBookContentActivity target;

  private View viewIcLeft;

  @UiThread public MiHandBookContentActivity_ViewBinding(MiHandBookContentActivity target) {
    // Binds against the window's decor view, which contains the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public MiHandBookContentActivity_ViewBinding(final MiHandBookContentActivity target,
      View source) {
    this.target = target;

    View view;
    view =
        Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onClick'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", IconTextView.class);
    viewIcLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override @CallSuper public void unbind() {
    MiHandBookContentActivity target = this.target;
    // Throws on a second unbind. target is cleared first, which marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the view fields so the activity stops referring to released views.
    target.mIcLeft = null;
    target.mTvTitle = null;
    target.mWebView = null;

    // Detaches the click listener so the icon drops its reference to the activity.
    viewIcLeft.setOnClickListener(null);
    viewIcLeft = null;
  }
}
