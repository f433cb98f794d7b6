/*
 * The constructor looks up every required view in the source and casts it onto the target's field.
 * For the five interactive views it keeps its own reference and installs a listener that calls
 * into the target. unbind nulls every field, then detaches the listeners through the kept
 * references. A missing id or a wrong type throws from the Utils lookups and names the field, so
 * the layout and the fields must stay in step.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

/**
 * Binds HealthProductsOrderSubmitActivity's views to its fields and routes clicks and the invoice
 * box to its handlers. unbind() reverses both and may be called only once.
 */
public class HealthProductsOrderSubmitActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this first; a null value marks the binding as already undone.
   */
  private HealthProductsOrderSubmitActivity target;

  /**
   * This field and the next four hold the views that carry listeners. unbind can still detach them
   * after the target's own fields are nulled.
   */
  private View addressInfoView;

  private View billHeadView;

  private View payAliView;

  private View payWxView;

  private View confirmPayView;

  @UiThread
  public HealthProductsOrderSubmitActivity_ViewBinding(HealthProductsOrderSubmitActivity target) {
    // Binds against the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthProductsOrderSubmitActivity_ViewBinding(final HealthProductsOrderSubmitActivity target, View source) {
    this.target = target;

    View view;
    target.mLyAddrReceive = Utils.findRequiredViewAsType(source, R.id.ly_addr_receive, "field 'mLyAddrReceive'", LinearLayout.class);
    // Looking up first and casting second keeps the plain View for the listener. The description
    // names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.rly_addr_info, "field 'mRlyAddrInfo' and method 'toAddressEditPage'");
    target.mRlyAddrInfo = Utils.castView(view, R.id.rly_addr_info, "field 'mRlyAddrInfo'", RelativeLayout.class);
    addressInfoView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable, which is posted
    // after a handled click, has run. A quick double tap therefore reaches toAddressEditPage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAddressEditPage();
      }
    });
    target.mTvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'mTvAddr'", TextView.class);
    target.mLyAddrInfo = Utils.findRequiredViewAsType(source, R.id.ly_addr_info, "field 'mLyAddrInfo'", LinearLayout.class);
    target.mSvMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'mSvMain'", ScrollView.class);
    target.mLyOrderBody = Utils.findRequiredViewAsType(source, R.id.ly_order_body, "field 'mLyOrderBody'", LinearLayout.class);
    target.mRlyFpTitle = Utils.findRequiredViewAsType(source, R.id.rly_fp_title, "field 'mRlyFpTitle'", RelativeLayout.class);
    target.mLyBillHeadCb = Utils.findRequiredViewAsType(source, R.id.ly_bill_head_cb, "field 'mLyBillHeadCb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_bill_head, "field 'mCbBillHead' and method 'onViewClicked'");
    target.mCbBillHead = Utils.castView(view, R.id.cb_bill_head, "field 'mCbBillHead'", CheckBox.class);
    billHeadView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The box uses a checked-change listener, not a debounced click. onViewClicked runs on
        // every state change, including one made by setChecked, and receives the new state.
        // castParam checks the type and names the listener and handler parameters if the check
        // fails.
        target.onViewClicked(Utils.castParam(button, "onCheckedChanged", 0, "onViewClicked", 0, CompoundButton.class), checked);
      }
    });
    target.mLyBillHead = Utils.findRequiredViewAsType(source, R.id.ly_bill_head, "field 'mLyBillHead'", LinearLayout.class);
    target.mEdtBillHead = Utils.findRequiredViewAsType(source, R.id.edt_bill_head, "field 'mEdtBillHead'", EditText.class);
    // The pay rows take the clicks. The check boxes at cb_pay_ali and cb_pay_wx are bound further
    // down as plain fields with no listener.
    view = Utils.findRequiredView(source, R.id.rly_pay_ali, "field 'mRlyPayAli' and method 'cbPayAliClick'");
    target.mRlyPayAli = Utils.castView(view, R.id.rly_pay_ali, "field 'mRlyPayAli'", RelativeLayout.class);
    payAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cbPayAliClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_pay_wx, "field 'mRlyPayWx' and method 'cbPayWxClick'");
    target.mRlyPayWx = Utils.castView(view, R.id.rly_pay_wx, "field 'mRlyPayWx'", RelativeLayout.class);
    payWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cbPayWxClick();
      }
    });
    target.mCbPayAli = Utils.findRequiredViewAsType(source, R.id.cb_pay_ali, "field 'mCbPayAli'", CheckBox.class);
    target.mCbPayWx = Utils.findRequiredViewAsType(source, R.id.cb_pay_wx, "field 'mCbPayWx'", CheckBox.class);
    target.mEdtOrderTip = Utils.findRequiredViewAsType(source, R.id.edt_order_tip, "field 'mEdtOrderTip'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'mBtnConfirmPay' and method 'commitData'");
    target.mBtnConfirmPay = Utils.castView(view, R.id.btn_confirm_pay, "field 'mBtnConfirmPay'", Button.class);
    confirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commitData();
      }
    });
    target.mRlyRemark = Utils.findRequiredViewAsType(source, R.id.rly_remark, "field 'mRlyRemark'", RelativeLayout.class);
    target.mTvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'mTvReceiver'", TextView.class);
    target.mTvDefaultAddr = Utils.findRequiredViewAsType(source, R.id.tv_default_addr, "field 'mTvDefaultAddr'", TextView.class);
    target.mTvOrderTips = Utils.findRequiredViewAsType(source, R.id.tv_order_tips, "field 'mTvOrderTips'", TextView.class);
    target.mTvBillHead = Utils.findRequiredViewAsType(source, R.id.tv_bill_head, "field 'mTvBillHead'", TextView.class);
    target.mTvPayAli = Utils.findRequiredViewAsType(source, R.id.tv_pay_ali, "field 'mTvPayAli'", TextView.class);
    target.mTvPayWx = Utils.findRequiredViewAsType(source, R.id.tv_pay_wx, "field 'mTvPayWx'", TextView.class);
    target.mTvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'mTvRmb'", TextView.class);
    target.mTvSumMoney = Utils.findRequiredViewAsType(source, R.id.tv_sum_money, "field 'mTvSumMoney'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The field priceLimit binds to id tvPriceLimit; the names differ, so a rename on either side
    // must update this line.
    target.priceLimit = Utils.findRequiredViewAsType(source, R.id.tvPriceLimit, "field 'priceLimit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthProductsOrderSubmitActivity target = this.target;
    // A second call throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLyAddrReceive = null;
    target.mRlyAddrInfo = null;
    target.mTvAddr = null;
    target.mLyAddrInfo = null;
    target.mSvMain = null;
    target.mLyOrderBody = null;
    target.mRlyFpTitle = null;
    target.mLyBillHeadCb = null;
    target.mCbBillHead = null;
    target.mLyBillHead = null;
    target.mEdtBillHead = null;
    target.mRlyPayAli = null;
    target.mRlyPayWx = null;
    target.mCbPayAli = null;
    target.mCbPayWx = null;
    target.mEdtOrderTip = null;
    target.mBtnConfirmPay = null;
    target.mRlyRemark = null;
    target.mTvReceiver = null;
    target.mTvDefaultAddr = null;
    target.mTvOrderTips = null;
    target.mTvBillHead = null;
    target.mTvPayAli = null;
    target.mTvPayWx = null;
    target.mTvRmb = null;
    target.mTvSumMoney = null;
    target.recyclerview = null;
    target.priceLimit = null;

    // Listeners are removed only after the target fields are nulled, through references kept here,
    // because the target's fields are already null. Each of the five is non-null at this point,
    // since the constructor either set it or threw. The bill-head box gets its checked-change
    // listener cleared, matching how it was bound.
    addressInfoView.setOnClickListener(null);
    addressInfoView = null;
    ((CompoundButton) billHeadView).setOnCheckedChangeListener(null);
    billHeadView = null;
    payAliView.setOnClickListener(null);
    payAliView = null;
    payWxView.setOnClickListener(null);
    payWxView = null;
    confirmPayView.setOnClickListener(null);
    confirmPayView = null;
  }
}
