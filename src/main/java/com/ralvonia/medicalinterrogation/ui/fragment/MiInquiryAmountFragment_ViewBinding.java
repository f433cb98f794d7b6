/*
 * Connects MiInquiryAmountFragment to its layout. It stores the moneyTV TextView in the fragment
 * and routes clicks on payImmediatelyTV to handlePay. unbind clears the field and detaches the
 * click listener.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class MiInquiryAmountFragment_ViewBinding implements Unbinder {
  private MiInquiryAmountFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View payImmediatelyView;

  @UiThread
  public MiInquiryAmountFragment_ViewBinding(final MiInquiryAmountFragment target, View source) {
    this.target = target;

    View view;
    target.moneyTV = Utils.findRequiredViewAsType(source, R.id.moneyTV, "field 'moneyTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payImmediatelyTV, "method 'handlePay'");
    payImmediatelyView = view;
    // The debouncing listener drops clicks that come too quickly after another, so one tap does
    // not start payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handlePay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one nulls target.
    MiInquiryAmountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyTV = null;

    // Detaching the listener stops the view from keeping a reference to the fragment.
    payImmediatelyView.setOnClickListener(null);
    payImmediatelyView = null;
  }
}
