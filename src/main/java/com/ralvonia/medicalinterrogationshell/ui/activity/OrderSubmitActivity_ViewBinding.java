/*
 * Binds OrderSubmitActivity's fields to views in its layout and wires six clickable views to the
 * activity's handler methods. The constructor looks up each id under a source view, casts it and
 * stores it in the activity. For a clickable view it also saves the view in a private field and
 * installs a debouncing click listener that calls the matching activity method. unbind may run
 * only once; afterwards the activity's bound fields are null and every listener set here is
 * removed.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class OrderSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private OrderSubmitActivity target;

  /**
   * Each of the six private View fields holds a view whose click listener is set in the
   * constructor, and is kept only so unbind can remove that listener.
   */
  private View couponView;

  private View payAliView;

  private View addressInfoView;

  private View payWxView;

  private View confirmPayView;

  private View invoiceView;

  @UiThread
  public OrderSubmitActivity_ViewBinding(OrderSubmitActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must already be inflated
    // somewhere in the activity's window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderSubmitActivity_ViewBinding(final OrderSubmitActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw lookup result so the same view can be cast
    // into a field and also given a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view is not the stated class, so a layout edit that drops or retypes any of
    // these views fails here instead of later as a null.
    target.addrReceiveDetailLL = Utils.findRequiredViewAsType(source, R.id.addrReceiveDetailLL, "field 'addrReceiveDetailLL'", LinearLayout.class);
    target.receiverTitleTV = Utils.findRequiredViewAsType(source, R.id.receiverTitleTV, "field 'receiverTitleTV'", TextView.class);
    target.mTvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'mTvReceiver'", TextView.class);
    target.mLyAddrReceive = Utils.findRequiredViewAsType(source, R.id.ly_addr_receive, "field 'mLyAddrReceive'", LinearLayout.class);
    target.mTvDefaultAddr = Utils.findRequiredViewAsType(source, R.id.tv_default_addr, "field 'mTvDefaultAddr'", TextView.class);
    target.mTvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'mTvAddr'", TextView.class);
    target.mLyAddrInfo = Utils.findRequiredViewAsType(source, R.id.ly_addr_info, "field 'mLyAddrInfo'", LinearLayout.class);
    // The description names both the field and the handler, so an error for a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.rly_addr_info, "field 'mRlyAddrInfo' and method 'toAddressEditPage'");
    target.mRlyAddrInfo = Utils.castView(view, R.id.rly_addr_info, "field 'mRlyAddrInfo'", RelativeLayout.class);
    addressInfoView = view;
    // The anonymous listener captures the final target, so this view keeps the activity reachable
    // until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAddressEditPage();
      }
    });
    target.mLyOrderBody = Utils.findRequiredViewAsType(source, R.id.ly_order_body, "field 'mLyOrderBody'", LinearLayout.class);
    target.mTvPayWx = Utils.findRequiredViewAsType(source, R.id.tv_pay_wx, "field 'mTvPayWx'", TextView.class);
    target.mCbPayWx = Utils.findRequiredViewAsType(source, R.id.cb_pay_wx, "field 'mCbPayWx'", CheckBox.class);
    // Clicks on the whole rly_pay_wx row, not on mCbPayWx itself, are what reach cbPayWxClick; the
    // Ali row below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.rly_pay_wx, "field 'mRlyPayWx' and method 'cbPayWxClick'");
    target.mRlyPayWx = Utils.castView(view, R.id.rly_pay_wx, "field 'mRlyPayWx'", RelativeLayout.class);
    payWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cbPayWxClick();
      }
    });
    target.mTvPayAli = Utils.findRequiredViewAsType(source, R.id.tv_pay_ali, "field 'mTvPayAli'", TextView.class);
    target.mCbPayAli = Utils.findRequiredViewAsType(source, R.id.cb_pay_ali, "field 'mCbPayAli'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rly_pay_ali, "field 'mRlyPayAli' and method 'cbPayAliClick'");
    target.mRlyPayAli = Utils.castView(view, R.id.rly_pay_ali, "field 'mRlyPayAli'", RelativeLayout.class);
    payAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cbPayAliClick();
      }
    });
    target.mSvMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'mSvMain'", ScrollView.class);
    target.mTvSumMoney = Utils.findRequiredViewAsType(source, R.id.tv_sum_money, "field 'mTvSumMoney'", TextView.class);
    target.mTvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'mTvRmb'", TextView.class);
    // The debouncing listener drops a second tap that arrives before the re-enable it posted to
    // the main thread has run, so a quick double tap calls commitData once.
    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'mBtnConfirmPay' and method 'commitData'");
    target.mBtnConfirmPay = Utils.castView(view, R.id.btn_confirm_pay, "field 'mBtnConfirmPay'", Button.class);
    confirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commitData();
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.priceLimit = Utils.findRequiredViewAsType(source, R.id.tvPriceLimit, "field 'priceLimit'", TextView.class);
    target.discountNumTV = Utils.findRequiredViewAsType(source, R.id.discountNumTV, "field 'discountNumTV'", TextView.class);
    target.orderTipsTV = Utils.findRequiredViewAsType(source, R.id.orderTipsTV, "field 'orderTipsTV'", TextView.class);
    target.fpTitleTV = Utils.findRequiredViewAsType(source, R.id.fpTitleTV, "field 'fpTitleTV'", TextView.class);
    target.fpDetailTV = Utils.findRequiredViewAsType(source, R.id.fpDetailTV, "field 'fpDetailTV'", TextView.class);
    target.fpDesTV = Utils.findRequiredViewAsType(source, R.id.fpDesTV, "field 'fpDesTV'", TextView.class);
    // The invoice row fpLL is both a field and the trigger for toEditInvoice.
    view = Utils.findRequiredView(source, R.id.fpLL, "field 'fpLL' and method 'toEditInvoice'");
    target.fpLL = Utils.castView(view, R.id.fpLL, "field 'fpLL'", LinearLayout.class);
    invoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEditInvoice();
      }
    });
    target.orderRemarkET = Utils.findRequiredViewAsType(source, R.id.orderRemarkET, "field 'orderRemarkET'", EditText.class);
    target.remarkRL = Utils.findRequiredViewAsType(source, R.id.remarkRL, "field 'remarkRL'", RelativeLayout.class);
    // discountTitleRL gets a handler but no activity field, so the activity cannot reach this view
    // through the binding and unbind only clears its listener.
    view = Utils.findRequiredView(source, R.id.discountTitleRL, "method 'toCouponBottomDialog'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCouponBottomDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is nulled before any clearing, so a second call
    // reaches the exception instead of clearing twice.
    OrderSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor set, including those of the clickable views.
    target.addrReceiveDetailLL = null;
    target.receiverTitleTV = null;
    target.mTvReceiver = null;
    target.mLyAddrReceive = null;
    target.mTvDefaultAddr = null;
    target.mTvAddr = null;
    target.mLyAddrInfo = null;
    target.mRlyAddrInfo = null;
    target.mLyOrderBody = null;
    target.mTvPayWx = null;
    target.mCbPayWx = null;
    target.mRlyPayWx = null;
    target.mTvPayAli = null;
    target.mCbPayAli = null;
    target.mRlyPayAli = null;
    target.mSvMain = null;
    target.mTvSumMoney = null;
    target.mTvRmb = null;
    target.mBtnConfirmPay = null;
    target.recyclerview = null;
    target.priceLimit = null;
    target.discountNumTV = null;
    target.orderTipsTV = null;
    target.fpTitleTV = null;
    target.fpDetailTV = null;
    target.fpDesTV = null;
    target.fpLL = null;
    target.orderRemarkET = null;
    target.remarkRL = null;

    // Each listener captured the activity, so it is removed before the saved view is dropped;
    // these fields are non-null here because the constructor set each of them.
    addressInfoView.setOnClickListener(null);
    addressInfoView = null;
    payWxView.setOnClickListener(null);
    payWxView = null;
    payAliView.setOnClickListener(null);
    payAliView = null;
    confirmPayView.setOnClickListener(null);
    confirmPayView = null;
    invoiceView.setOnClickListener(null);
    invoiceView = null;
    couponView.setOnClickListener(null);
    couponView = null;
  }
}
