/*
 * Wires the cart fragment. Seven views are looked up by type, three more are cast from clickable
 * views, and all ten are stored on the fragment. Six clickable views get debounced listeners: five
 * forward to onClick and the select-all checkbox forwards to onCheckedChanged. The back, favorites
 * and delete buttons are only listened to and never stored on the fragment. unbind nulls the ten
 * fragment fields, removes the six listeners through the references kept here and throws on a
 * second call.
 */
package com.jk.mall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jk.mall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views and clicks of MallShopCarFragment by id; unbind() drops them.
 */
public class MallShopCarFragment_ViewBinding implements Unbinder {
    private MallShopCarFragment target;

    /**
     * One reference per listened view, kept so unbind can clear listeners even on views the
     * fragment never stores.
     */
    private View mallBackIVView;
    private View mallNextTVView;
    private View mallCollectionBTView;
    private View mallCollectionDeleteBTView;
    private View mallSettlemenBTView;
    private View mallSelecteAllCBView;

    @UiThread
    public MallShopCarFragment_ViewBinding(final MallShopCarFragment target, View source) {
        this.target = target;

        View view;
        // Every lookup throws if its id is absent from the layout or the view has a different
        // class, so the layout must hold all thirteen ids.
        target.mallTitleTV = Utils.findRequiredViewAsType(source, R.id.mallTitleTV, "field 'mallTitleTV'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cart_goods_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mallSendTipsTV = Utils.findRequiredViewAsType(source, R.id.mallSendTipsTV, "field 'mallSendTipsTV'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cart_goods_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mallSettlementLL = Utils.findRequiredViewAsType(source, R.id.mallSettlementLL, "field 'mallSettlementLL'", View.class);
        target.mallCollectionLL = Utils.findRequiredViewAsType(source, R.id.mallCollectionLL, "field 'mallCollectionLL'", View.class);
        target.mallTotalMoneyTV = Utils.findRequiredViewAsType(source, R.id.mallTotalMoneyTV, "field 'mallTotalMoneyTV'", TextView.class);
        // The back arrow has no fragment field, so this binding's reference is the only handle on
        // it.
        view = Utils.findRequiredView(source, R.id.mallBackIV, "method 'onClick'");
        mallBackIVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five buttons share one onClick on the fragment, which has to branch on the
                // view it receives.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mallNextTV, "field 'mallNextTV' and method 'onClick'");
        target.mallNextTV = Utils.castView(view, R.id.mallNextTV, "field 'mallNextTV'", TextView.class);
        mallNextTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mallCollectionBT, "method 'onClick'");
        mallCollectionBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mallCollectionDeleteBT, "method 'onClick'");
        mallCollectionDeleteBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mallSettlemenBT, "field 'mallSettlemenBT' and method 'onClick'");
        target.mallSettlemenBT = Utils.castView(view, R.id.mallSettlemenBT, "field 'mallSettlemenBT'", Button.class);
        mallSettlemenBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The checkbox gets a click listener rather than a checked-change listener, so
        // onCheckedChanged runs on user taps only. A setChecked call from code does not trigger
        // it.
        view = Utils.findRequiredView(source, R.id.mallSelecteAllCB, "field 'mallSelecteAllCB' and method 'onCheckedChanged'");
        target.mallSelecteAllCB = Utils.castView(view, R.id.mallSelecteAllCB, "field 'mallSelecteAllCB'", CheckBox.class);
        mallSelecteAllCBView = view;
        // A second tap that lands before the first tap's reset runs is swallowed, so a fast double
        // tap reaches the fragment only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckedChanged();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MallShopCarFragment target = this.target;
        // Clearing target first makes any later unbind fail at once instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mallTitleTV = null;
        target.mallNextTV = null;
        target.smartRefreshLayout = null;
        target.mallSendTipsTV = null;
        target.recyclerView = null;
        target.mallSettlementLL = null;
        target.mallCollectionLL = null;
        target.mallSelecteAllCB = null;
        target.mallTotalMoneyTV = null;
        target.mallSettlemenBT = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the fragment after unbind.
        mallBackIVView.setOnClickListener(null);
        mallBackIVView = null;

        mallNextTVView.setOnClickListener(null);
        mallNextTVView = null;

        mallCollectionBTView.setOnClickListener(null);
        mallCollectionBTView = null;

        mallCollectionDeleteBTView.setOnClickListener(null);
        mallCollectionDeleteBTView = null;

        mallSettlemenBTView.setOnClickListener(null);
        mallSettlemenBTView = null;

        mallSelecteAllCBView.setOnClickListener(null);
        mallSelecteAllCBView = null;
    }
}
