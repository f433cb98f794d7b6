/*
 * Binds the views of ElectronicInvoiceActivity to its annotated fields in ButterKnife's generated
 * style, and sends clicks on the back row and the send button to onViewClicked. The one-argument
 * constructor uses the window's decor view as the root for lookups. The two-argument constructor
 * finds every view by id; a missing view or a view of the wrong type throws, and the description
 * string names the field in that error. unbind clears the fields and click listeners and may run
 * only once.
 */
package com.ralvonia.doctor.activity.settlement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;

public class ElectronicInvoiceActivity_ViewBinding implements Unbinder {
    private ElectronicInvoiceActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners after the target's
     * fields are nulled.
     */
    private View titleBackView;
    private View sendEmailView;

    @UiThread
    public ElectronicInvoiceActivity_ViewBinding(ElectronicInvoiceActivity target) {
        // The decor view holds the whole content, so every id set by setContentView can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ElectronicInvoiceActivity_ViewBinding(final ElectronicInvoiceActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the click method, so a missing id reports what
        // depends on it.
        view = Utils.findRequiredView(source, R.id.ll_title_back, "field 'mLlTitleBack' and method 'onViewClicked'");
        target.mLlTitleBack = Utils.castView(view, R.id.ll_title_back, "field 'mLlTitleBack'", LinearLayout.class);
        titleBackView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread runs its
        // queued re-enable step, so a rapid double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three views have no click handler, so they are found and cast in one call.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvInvoice = Utils.findRequiredViewAsType(source, R.id.iv_invoice, "field 'mIvInvoice'", ImageView.class);
        target.mEtInvoiceEmail = Utils.findRequiredViewAsType(source, R.id.et_invoice_email, "field 'mEtInvoiceEmail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send_email, "field 'mTvSendEmail' and method 'onViewClicked'");
        target.mTvSendEmail = Utils.castView(view, R.id.tv_send_email, "field 'mTvSendEmail'", TextView.class);
        sendEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ElectronicInvoiceActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlTitleBack = null;
        target.mTvTitle = null;
        target.mIvInvoice = null;
        target.mEtInvoiceEmail = null;
        target.mTvSendEmail = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        sendEmailView.setOnClickListener(null);
        sendEmailView = null;
    }
}
