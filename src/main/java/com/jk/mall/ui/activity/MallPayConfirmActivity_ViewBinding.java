/*
 * Looks up MallPayConfirmActivity's two pay checkboxes, title, order list container, total and
 * freight texts under a root view and writes them into the activity. It attaches debounced click
 * listeners to four views: back, the Alipay row, the WeChat Pay row and the confirm button. Every
 * one of them forwards to the single activity method switchPayMethod. unbind reverses this once:
 * it nulls the activity fields and strips the four listeners.
 */
package com.jk.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jk.mall.R;

/**
 * Binds the views and clicks of MallPayConfirmActivity by id; unbind() drops them.
 */
public class MallPayConfirmActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; the null check in unbind relies on this.
     */
    private MallPayConfirmActivity target;

    /**
     * These four hold the clicked views so their listeners can be removed; only the two pay rows
     * also get activity fields.
     */
    private View mallBackIVView;
    private View mallAlipayRLView;
    private View mallWxpayRLView;
    private View mallPayConfirmBTView;

    @UiThread
    public MallPayConfirmActivity_ViewBinding(MallPayConfirmActivity target) {
        // The decor view covers the whole window, so every id must exist in the layout already
        // set, or construction throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MallPayConfirmActivity_ViewBinding(final MallPayConfirmActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type, naming the
        // field quoted here.
        target.mallAlipayCB = Utils.findRequiredViewAsType(source, R.id.mallAlipayCB, "field 'mallAlipayCB'", CheckBox.class);
        target.mallWxpayCB = Utils.findRequiredViewAsType(source, R.id.mallWxpayCB, "field 'mallWxpayCB'", CheckBox.class);
        target.mallTitleTV = Utils.findRequiredViewAsType(source, R.id.mallTitleTV, "field 'mallTitleTV'", TextView.class);
        target.mallOrderListsLL = Utils.findRequiredViewAsType(source, R.id.mallOrderListsLL, "field 'mallOrderListsLL'", LinearLayout.class);
        target.mallTotalPayTV = Utils.findRequiredViewAsType(source, R.id.mallTotalPayTV, "field 'mallTotalPayTV'", TextView.class);
        target.mallTransportCostsTV = Utils.findRequiredViewAsType(source, R.id.mallTransportCostsTV, "field 'mallTransportCostsTV'", TextView.class);
        // Back, both pay rows and the confirm button all call switchPayMethod, so the view passed
        // in is the only thing telling the four sources apart.
        view = Utils.findRequiredView(source, R.id.mallBackIV, "method 'switchPayMethod'");
        mallBackIVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchPayMethod(p0);
            }
        });
        // One lookup serves both the field and the click; castView throws if the found view is not
        // a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.mallAlipayRL, "field 'mallAlipayRL' and method 'switchPayMethod'");
        target.mallAlipayRL = Utils.castView(view, R.id.mallAlipayRL, "field 'mallAlipayRL'", RelativeLayout.class);
        mallAlipayRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchPayMethod(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mallWxpayRL, "field 'mallWxpayRL' and method 'switchPayMethod'");
        target.mallWxpayRL = Utils.castView(view, R.id.mallWxpayRL, "field 'mallWxpayRL'", RelativeLayout.class);
        mallWxpayRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchPayMethod(p0);
            }
        });
        // The confirm button gets a click listener but no activity field.
        view = Utils.findRequiredView(source, R.id.mallPayConfirmBT, "method 'switchPayMethod'");
        mallPayConfirmBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchPayMethod(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MallPayConfirmActivity target = this.target;
        // A second call throws instead of silently clearing an already released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled before listeners are removed; the local copy of target keeps this
        // possible after this.target was cleared.
        target.mallAlipayCB = null;
        target.mallWxpayCB = null;
        target.mallAlipayRL = null;
        target.mallWxpayRL = null;
        target.mallTitleTV = null;
        target.mallOrderListsLL = null;
        target.mallTotalPayTV = null;
        target.mallTransportCostsTV = null;

        // Detaching each listener drops the anonymous classes' references to the activity.
        mallBackIVView.setOnClickListener(null);
        mallBackIVView = null;

        mallAlipayRLView.setOnClickListener(null);
        mallAlipayRLView = null;

        mallWxpayRLView.setOnClickListener(null);
        mallWxpayRLView = null;

        mallPayConfirmBTView.setOnClickListener(null);
        mallPayConfirmBTView = null;
    }
}
