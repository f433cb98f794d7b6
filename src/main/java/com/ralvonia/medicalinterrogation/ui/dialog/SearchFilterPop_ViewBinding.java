/*
 * Binds six views of SearchFilterPop from a source view and hooks four more. Reset, OK and the
 * outer backdrop all call the single onClick with the tapped view, and the content area forwards
 * its touches to onTouch. Every hooked view is kept in a field so unbind can detach its listener
 * after clearing the pop's fields; unbind may run only once.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

/**
 * Binds the three filter sections of SearchFilterPop, routes reset, OK and the backdrop to onClick,
 * and lets the content area swallow its touches.
 */
public class SearchFilterPop_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; unbind throws when it is already null.
   */
  private SearchFilterPop target;

  private View resetView;

  private View okView;

  private View outerView;

  private View contentView;

  @UiThread
  public SearchFilterPop_ViewBinding(final SearchFilterPop target, View source) {
    this.target = target;

    View view;
    // The three section containers are bound as plain View, so any view type is accepted.
    target.priceLL = Utils.findRequiredView(source, R.id.priceLL, "field 'priceLL'");
    target.doctorTitleLL = Utils.findRequiredView(source, R.id.doctorTitleLL, "field 'doctorTitleLL'");
    target.hospitalLL = Utils.findRequiredView(source, R.id.hospitalLL, "field 'hospitalLL'");
    // findRequiredViewAsType fails if the view is not a TagFlowLayout.
    target.priceTFL = Utils.findRequiredViewAsType(source, R.id.priceTFL, "field 'priceTFL'", TagFlowLayout.class);
    target.doctorTitleTFL = Utils.findRequiredViewAsType(source, R.id.doctorTitleTFL, "field 'doctorTitleTFL'", TagFlowLayout.class);
    target.hospitalTFL = Utils.findRequiredViewAsType(source, R.id.hospitalTFL, "field 'hospitalTFL'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.resetBT, "method 'onClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Reset, OK and outer all reach this one onClick with their own view, so the pop can
        // branch on the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.okBT, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.outerLL, "method 'onClick'");
    outerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The content area gets a touch listener rather than a click listener, with no debouncing.
    view = Utils.findRequiredView(source, R.id.contentLL, "method 'onTouch'");
    contentView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The boolean from onTouch tells the framework whether the touch was consumed; when it is
        // true, the touch goes no further.
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFilterPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceLL = null;
    target.doctorTitleLL = null;
    target.hospitalLL = null;
    target.priceTFL = null;
    target.doctorTitleTFL = null;
    target.hospitalTFL = null;

    resetView.setOnClickListener(null);
    resetView = null;
    okView.setOnClickListener(null);
    okView = null;
    outerView.setOnClickListener(null);
    outerView = null;
    // The touch listener is cleared with setOnTouchListener, the same way it was set.
    contentView.setOnTouchListener(null);
    contentView = null;
  }
}
