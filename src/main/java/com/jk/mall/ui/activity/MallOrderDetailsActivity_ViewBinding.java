/*
 * Connects an order-details activity to its layout. The constructor looks up each required view
 * under a root view, casts it and stores it in the activity's field. It also attaches click
 * handlers to the invoice-check, invoice-email and back views, all forwarding to the activity's
 * single onClick. A lookup throws when a view is absent or of the wrong type. unbind reverses this
 * once, nulling every field and detaching the three listeners so the activity can be released.
 */
package com.jk.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jk.mall.R;

public class MallOrderDetailsActivity_ViewBinding implements Unbinder
{
    /**
     * Holds the activity only between construction and unbind; a null target marks the binding as
     * cleared.
     */
    private MallOrderDetailsActivity target;

    /**
     * Views with click listeners are kept separately so unbind can remove the listeners even after
     * the activity's fields are nulled.
     */
    private View fpCheckView;
    private View fpSendEmailView;
    private View mallBackView;

    @UiThread
    public MallOrderDetailsActivity_ViewBinding(MallOrderDetailsActivity target)
    {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity content.
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public MallOrderDetailsActivity_ViewBinding(final MallOrderDetailsActivity target, View source)
    {
        this.target = target;

        // Reused for each view that needs both a field and a click listener.
        View view;
        // Each lookup throws if the id is not found or the view is not a TextView; the quoted text
        // names the field in that error.
        target.mallTitleTV = Utils.findRequiredViewAsType(source, R.id.mallTitleTV, "field 'mallTitleTV'", TextView.class);
        target.mallOrderIdTV = Utils.findRequiredViewAsType(source, R.id.mallOrderIdTV, "field 'mallOrderIdTV'", TextView.class);
        target.mallOrderTypeTV = Utils.findRequiredViewAsType(source, R.id.mallOrderTypeTV, "field 'mallOrderTypeTV'", TextView.class);
        target.mallReceiverNameTV = Utils.findRequiredViewAsType(source, R.id.mallReceiverNameTV, "field 'mallReceiverNameTV'", TextView.class);
        target.mallReceiverAddressTV = Utils.findRequiredViewAsType(source, R.id.mallReceiverAddressTV, "field 'mallReceiverAddressTV'", TextView.class);
        target.productsSLV = Utils.findRequiredViewAsType(source, R.id.productsSLV, "field 'productsSLV'", ListView.class);
        target.mallPaymentTypeTV = Utils.findRequiredViewAsType(source, R.id.mallPaymentTypeTV, "field 'mallPaymentTypeTV'", TextView.class);
        target.mallInvoiceTitleTV = Utils.findRequiredViewAsType(source, R.id.mallInvoiceTitleTV, "field 'mallInvoiceTitleTV'", TextView.class);
        target.fpHeadLL = Utils.findRequiredViewAsType(source, R.id.fpHeadLL, "field 'fpHeadLL'", LinearLayout.class);
        target.fpRL = Utils.findRequiredViewAsType(source, R.id.fpRL, "field 'fpRL'", RelativeLayout.class);
        // Found as a plain View first, so the same reference can be cast into the field and also
        // receive the listener.
        view = Utils.findRequiredView(source, R.id.fpCheckTV, "field 'fpCheckTV' and method 'onClick'");
        target.fpCheckTV = Utils.castView(view, R.id.fpCheckTV, "field 'fpCheckTV'", TextView.class);
        fpCheckView = view;
        // The debouncing listener drops further clicks until the main thread re-enables it, so
        // rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                // All three click views call the same onClick, which receives the clicked view to
                // tell which one fired.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fpSendEmailTV, "field 'fpSendEmailTV' and method 'onClick'");
        target.fpSendEmailTV = Utils.castView(view, R.id.fpSendEmailTV, "field 'fpSendEmailTV'", TextView.class);
        fpSendEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // These layout fields are bound as plain Views without a type check, unlike the typed
        // lookups around them.
        target.mallPayTimeLL = Utils.findRequiredView(source, R.id.mallPayTimeLL, "field 'mallPayTimeLL'");
        target.mallPayTimeTV = Utils.findRequiredViewAsType(source, R.id.mallPayTimeTV, "field 'mallPayTimeTV'", TextView.class);
        target.mallTimeInfoLL = Utils.findRequiredView(source, R.id.mallTimeInfoLL, "field 'mallTimeInfoLL'");
        target.mallPayInfoLL = Utils.findRequiredView(source, R.id.mallPayInfoLL, "field 'mallPayInfoLL'");
        target.mallTotalMoneyTV = Utils.findRequiredViewAsType(source, R.id.mallTotalMoneyTV, "field 'mallTotalMoneyTV'", TextView.class);
        target.mallTransportValueTV = Utils.findRequiredViewAsType(source, R.id.mallTransportValueTV, "field 'mallTransportValueTV'", TextView.class);
        target.mallPayNameTV = Utils.findRequiredViewAsType(source, R.id.mallPayNameTV, "field 'mallPayNameTV'", TextView.class);
        target.mallPayValueTV = Utils.findRequiredViewAsType(source, R.id.mallPayValueTV, "field 'mallPayValueTV'", TextView.class);
        target.mallCreateTimeLL = Utils.findRequiredView(source, R.id.mallCreateTimeLL, "field 'mallCreateTimeLL'");
        target.createtimeTV = Utils.findRequiredViewAsType(source, R.id.createtimeTV, "field 'createtimeTV'", TextView.class);
        target.mallCreateTimeTV = Utils.findRequiredViewAsType(source, R.id.mallCreateTimeTV, "field 'mallCreateTimeTV'", TextView.class);
        target.mallTotalCountLL = Utils.findRequiredView(source, R.id.mallTotalCountLL, "field 'mallTotalCountLL'");
        target.mallTotlaCountTV = Utils.findRequiredViewAsType(source, R.id.mallTotlaCountTV, "field 'mallTotlaCountTV'", TextView.class);
        target.couponValueLL = Utils.findRequiredView(source, R.id.couponValueLL, "field 'couponValueLL'");
        target.couponValueTV = Utils.findRequiredViewAsType(source, R.id.couponValueTV, "field 'couponValueTV'", TextView.class);
        target.mallBottomLL = Utils.findRequiredViewAsType(source, R.id.mallBottomLL, "field 'mallBottomLL'", LinearLayout.class);
        target.mallCancelBT = Utils.findRequiredViewAsType(source, R.id.mallCancelBT, "field 'mallCancelBT'", Button.class);
        target.mallPayBT = Utils.findRequiredViewAsType(source, R.id.mallPayBT, "field 'mallPayBT'", Button.class);
        target.priceLimit = Utils.findRequiredViewAsType(source, R.id.priceLimit, "field 'priceLimit'", TextView.class);
        target.orderCancelTV = Utils.findRequiredViewAsType(source, R.id.orderCancelTV, "field 'orderCancelTV'", TextView.class);
        // The back view is bound only for its click; no activity field receives it, so it is
        // reachable only through mallBackView.
        view = Utils.findRequiredView(source, R.id.mallBackIV, "method 'onClick'");
        mallBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MallOrderDetailsActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding itself no longer refers to the activity.
        this.target = null;

        target.mallTitleTV = null;
        target.mallOrderIdTV = null;
        target.mallOrderTypeTV = null;
        target.mallReceiverNameTV = null;
        target.mallReceiverAddressTV = null;
        target.productsSLV = null;
        target.mallPaymentTypeTV = null;
        target.mallInvoiceTitleTV = null;
        target.fpHeadLL = null;
        target.fpRL = null;
        target.fpCheckTV = null;
        target.fpSendEmailTV = null;
        target.mallPayTimeLL = null;
        target.mallPayTimeTV = null;
        target.mallTimeInfoLL = null;
        target.mallPayInfoLL = null;
        target.mallTotalMoneyTV = null;
        target.mallTransportValueTV = null;
        target.mallPayNameTV = null;
        target.mallPayValueTV = null;
        target.mallCreateTimeLL = null;
        target.createtimeTV = null;
        target.mallCreateTimeTV = null;
        target.mallTotalCountLL = null;
        target.mallTotlaCountTV = null;
        target.couponValueLL = null;
        target.couponValueTV = null;
        target.mallBottomLL = null;
        target.mallCancelBT = null;
        target.mallPayBT = null;
        target.priceLimit = null;
        target.orderCancelTV = null;

        // Listeners are removed because each anonymous listener holds the final target reference
        // and would keep the activity alive through its views.
        fpCheckView.setOnClickListener(null);
        fpCheckView = null;
        fpSendEmailView.setOnClickListener(null);
        fpSendEmailView = null;
        mallBackView.setOnClickListener(null);
        mallBackView = null;
    }
}
