/*
 * Fills nine view fields of MallOrderConfirmActivity from the root view by resource id and wires
 * four clickable views to its back, selecteAddress, switchPaymentMethod and submit methods through
 * DebouncingOnClickListener. The clickable views are kept in fields so unbind can detach their
 * listeners later. unbind nulls the nine fields on the activity, removes the four listeners and
 * clears the target, after which a second call throws IllegalStateException. Every lookup is
 * required, so a layout missing any of these ids makes the constructor throw.
 */
package com.jk.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jk.mall.R;

/**
 * Binds the views and clicks of MallOrderConfirmActivity by id; unbind() drops them.
 */
public class MallOrderConfirmActivity_ViewBinding implements Unbinder {
    private MallOrderConfirmActivity target;

    private View jk_title_backView;
    private View add_phone_rlView;
    private View mHealthArchivesCloseBtnView;
    private View submitView;

    @UiThread
    public MallOrderConfirmActivity_ViewBinding(MallOrderConfirmActivity target) {
        // Uses the activity's decor view as the search root, so its content views must already be
        // in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MallOrderConfirmActivity_ViewBinding(final MallOrderConfirmActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view before it is stored in its own field.
        View view;
        // findRequiredViewAsType also casts; a view of another type under this id fails with a
        // message naming the field.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.hand, "field 'titleTv'", TextView.class);
        target.mainSv = Utils.findRequiredViewAsType(source, R.id.listen, "field 'mainSv'", ScrollView.class);
        target.orderBodyLy = Utils.findRequiredViewAsType(source, R.id.mHealthArchivesCloseSymBtn, "field 'orderBodyLy'", LinearLayout.class);
        target.payWayTv = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'payWayTv'", TextView.class);
        target.orderTotalMoneyTv = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'orderTotalMoneyTv'", TextView.class);
        target.defaultAddrTv = Utils.findRequiredViewAsType(source, R.id.daigou_search_tag_layout, "field 'defaultAddrTv'", TextView.class);
        target.receiverTv = Utils.findRequiredViewAsType(source, R.id.deleteBtn, "field 'receiverTv'", TextView.class);
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.daigou_list_bottom_nav, "field 'phoneTv'", TextView.class);
        target.addrTv = Utils.findRequiredViewAsType(source, R.id.flexbox_layout_ask, "field 'addrTv'", TextView.class);
        // Each clickable view is saved so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.jk_title_back, "method 'back'");
        jk_title_backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_phone_rl, "method 'selecteAddress'");
        add_phone_rlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selecteAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.mHealthArchivesCloseBtn, "method 'switchPaymentMethod'");
        mHealthArchivesCloseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchPaymentMethod();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
        submitView = view;
        // DebouncingOnClickListener ignores a click that follows right after another, so a fast
        // double tap on submit calls submit only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies target to a local and nulls the field first, so a repeated unbind reaches the
        // check and throws instead of clearing twice.
        MallOrderConfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.mainSv = null;
        target.orderBodyLy = null;
        target.payWayTv = null;
        target.orderTotalMoneyTv = null;
        target.defaultAddrTv = null;
        target.receiverTv = null;
        target.phoneTv = null;
        target.addrTv = null;

        // Removing the listeners stops these views from holding the activity through the anonymous
        // click handlers.
        jk_title_backView.setOnClickListener(null);
        jk_title_backView = null;

        add_phone_rlView.setOnClickListener(null);
        add_phone_rlView = null;

        mHealthArchivesCloseBtnView.setOnClickListener(null);
        mHealthArchivesCloseBtnView = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
