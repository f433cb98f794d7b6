/*
 * Binds FZPrescriptionApplyActivity's view fields from a layout tree with ButterKnife, and
 * releases them again. The one-argument constructor searches the window's decor view; the
 * two-argument one accepts any root. Utils.findRequiredViewAsType throws when an id is missing or
 * the view has another type. unbind nulls the fields and this binding's activity reference, so a
 * second call throws IllegalStateException.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.view.CountdownTextView;

public class FZPrescriptionApplyActivity_ViewBinding implements Unbinder {
    private FZPrescriptionApplyActivity activity;

    @UiThread
    public FZPrescriptionApplyActivity_ViewBinding(FZPrescriptionApplyActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public FZPrescriptionApplyActivity_ViewBinding(FZPrescriptionApplyActivity activity, View source) {
        this.activity = activity;

        activity.mTvSumMoney = Utils.findRequiredViewAsType(source, R.id.tv_sum_money, "field 'mTvSumMoney'",
                TextView.class);
        activity.mTvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'mTvRmb'", TextView.class);
        activity.mBtnConfirmPay = Utils.findRequiredViewAsType(source, R.id.btn_confirm_pay, "field 'mBtnConfirmPay'", Button.class);
        activity.mRlyCommit = Utils.findRequiredViewAsType(source, R.id.rly_commit, "field 'mRlyCommit'", RelativeLayout.class);
        activity.tvStateTips = Utils.findRequiredViewAsType(source, R.id.tv_state_tips, "field 'tvStateTips'", CountdownTextView.class);
        activity.rmbHintTV = Utils.findRequiredViewAsType(source, R.id.rmbHintTV, "field 'rmbHintTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FZPrescriptionApplyActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference first makes unbind one-shot. Afterwards, the activity's null
        // check on mBtnConfirmPay keeps late callbacks away from the cleared views.
        this.activity = null;
        activity.mTvSumMoney = null;
        activity.mTvRmb = null;
        activity.mBtnConfirmPay = null;
        activity.mRlyCommit = null;
        activity.tvStateTips = null;
        activity.rmbHintTV = null;

    }
}
