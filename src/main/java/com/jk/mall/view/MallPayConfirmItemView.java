/*
 * Fills one order row of the pay-confirm list: the layout is inflated into this vertical
 * LinearLayout, and its three text views get the order number, the item count and the sum
 * formatted by StringUtils with a yuan sign.
 */
package com.jk.mall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.StringUtils;

import com.jk.mall.R;
import com.jk.mall.model.MallOrder;

/**
 * 确认支付页的一个订单：订单号、商品件数和订单金额（分）
 */
public class MallPayConfirmItemView extends LinearLayout {

    public MallPayConfirmItemView(Context context, MallOrder order) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot true makes this view the parent, so the findViewById calls below find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.mall_item_pay_confirm_order, this, true);
        ((TextView) findViewById(R.id.mallPayOrderIdTV)).setText("订单号：" + order.getOrderId());
        ((TextView) findViewById(R.id.mallPayOrderCountTV)).setText("共" + order.getTotalCount() + "件商品");
        ((TextView) findViewById(R.id.mallPayOrderSumTV)).setText(StringUtils.formatPrice("¥", order.getSum()));
    }
}
