/*
 * Looks up the views of a PayActivity layout, stores them in the activity's fields and attaches
 * click handlers, then undoes all of it in unbind. Each lookup searches the given root view by id
 * and fails at bind time if the view is absent or of another type, naming the quoted field or
 * method in the message. Three clicked views are also kept in this object so that unbind can
 * detach their listeners. Bind once per activity instance and unbind at most once, because a
 * second unbind throws.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.view.CountdownTextView;

public class PayActivity_ViewBinding implements Unbinder {
    /**
     * Target of the bindings; it is non-null from construction until unbind, and null afterwards
     * marks the bindings as cleared.
     */
    private PayActivity activity;
    /**
     * Held so that unbind can remove the listener; the activity field rlAskCoupon points to the
     * same view.
     */
    private View askCouponView;
    private View aliPayView;
    private View wxPayView;

    @UiThread
    public PayActivity_ViewBinding(PayActivity activity) {
        // Searches from the window's decor view, so any id inside the activity's window can be
        // found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PayActivity_ViewBinding(final PayActivity activity, View source) {
        this.activity = activity;

        activity.countdownTV = Utils.findRequiredViewAsType(source, R.id.countdownTV, "field 'countdownTV'",
                CountdownTextView.class);

        activity.mTvPayDoctorName = Utils.findRequiredViewAsType(source, R.id.tvPayDoctorName, "field "
                + "'mTvPayDoctorName'", TextView.class);
        activity.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'",
                TextView.class);
        activity.mRbAliPayChoice = Utils.findRequiredViewAsType(source, R.id.rbAliPayChoice, "field "
                + "'mRbAliPayChoice'", RadioButton.class);
        activity.mRbWxPayChoice = Utils.findRequiredViewAsType(source, R.id.rbWxPayChoice, "field 'mRbWxPayChoice'",
                RadioButton.class);
        activity.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'mTvPayMoney'",
                TextView.class);
        activity.mTvAskCouponStatus = Utils.findRequiredViewAsType(source, R.id.tv_ask_coupon_status, "field "
                + "'mTvAskCouponStatus'", TextView.class);
        activity.mLlPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'mLlPay'", LinearLayout.class);
        // Looked up as a plain View first because it serves both a field and a click handler;
        // castView then checks its type for the field, while this reference gets the listener.
        View rlAskCoupon = Utils.findRequiredView(source, R.id.rl_ask_coupon, "field 'rlAskCoupon' and method " +
                "'onClickAskCoupon'");
        activity.rlAskCoupon = Utils.castView(rlAskCoupon, R.id.rl_ask_coupon, "field 'rlAskCoupon'", RelativeLayout
                .class);
        askCouponView = rlAskCoupon;
        // The debouncing listener forwards the click, with the clicked view, to the activity;
        // activity is final so that the anonymous class can capture it.
        rlAskCoupon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClickAskCoupon(p0);
            }
        });
        activity.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
        activity.rlTotalPay = Utils.findRequiredViewAsType(source, R.id.rl_total_pay, "field 'rlTotalPay'",
                RelativeLayout.class);

        activity.gotoPayTV = Utils.findRequiredViewAsType(source, R.id.gotoPayTV, "field 'gotoPayTV'", TextView.class);
        activity.cancelOrderTV = Utils.findRequiredViewAsType(source, R.id.cancelOrderTV, "field 'cancelOrderTV'",
                TextView.class);
        // aliPayRL and weChatPayRL get no activity field, only a click method, so the reference
        // kept here is what unbind uses to detach them.
        aliPayView = Utils.findRequiredView(source, R.id.aliPayRL, "method 'onClickAli'");
        aliPayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClickAli(p0);
            }
        });
        wxPayView = Utils.findRequiredView(source, R.id.weChatPayRL, "method 'onClickWx'");
        wxPayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClickWx(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayActivity target = this.activity;
        // Guards against a second unbind, which would otherwise run on fields that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.countdownTV = null;

        target.mTvPayDoctorName = null;
        target.mTvTotalMoney = null;
        target.mRbAliPayChoice = null;
        target.mRbWxPayChoice = null;
        target.mTvPayMoney = null;
        target.mTvAskCouponStatus = null;
        target.mLlPay = null;
        target.rlAskCoupon = null;
        target.llDesc = null;
        target.rlTotalPay = null;
        target.gotoPayTV = null;

        target.cancelOrderTV = null;

        // Removing the listeners drops the anonymous handlers that capture the activity, so the
        // views no longer reach it.
        askCouponView.setOnClickListener(null);
        askCouponView = null;
        aliPayView.setOnClickListener(null);
        aliPayView = null;
        wxPayView.setOnClickListener(null);
        wxPayView = null;
    }
}
