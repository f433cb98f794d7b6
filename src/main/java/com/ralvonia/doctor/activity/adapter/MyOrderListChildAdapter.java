/*
 * Fills order_item_child_item rows from a list of AllOrdersResponse.OrderLists through
 * CommonAdapter. convert loads the product picture and writes the order id, payment type, price
 * and count into the row's text views.
 */
package com.ralvonia.doctor.activity.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.util.CommonUtility;
import com.app.util.ViewHolder;
import com.bumptech.glide.Glide;
import com.draralix.httpresponse.AllOrdersResponse;
import com.ralvonia.adapter.CommonAdapter;
import com.ralvonia.doctor.R;

import java.util.List;

public class MyOrderListChildAdapter extends CommonAdapter<AllOrdersResponse.OrderLists> {


    public MyOrderListChildAdapter(Context context, List<AllOrdersResponse.OrderLists> list) {
        super(context, list, R.layout.order_item_child_item);

    }

    @Override
    public void convert(ViewHolder holder, AllOrdersResponse.OrderLists lists) {
        // A null entry leaves the row's views unchanged.
        if (lists == null) {
            return;
        }
        ImageView ivProductPic = (ImageView) holder.getView(R.id.ivProductPic);
        // The picture address is the rebased host string with productPic appended. The default
        // product icon shows while the picture loads and if the load fails.
        Glide.with(mContext).load(com.app.util.BackendHost.rebase("https://img.pharmacy.example") + lists.productPic)
                .error(R.drawable.icon_product_defoult)
                .placeholder(R.drawable.icon_product_defoult).into(ivProductPic);
        holder.setText(R.id.drugNameTV, lists.orderId);
        holder.setText(R.id.standardTV, lists.paymentType);
        // The price is formatted by CommonUtility.priceToString and shown after a ¥ prefix.
        holder.setText(R.id.drugMoneyTV, "¥" + CommonUtility.priceToString(lists.orderPrice));
        // The count gets an X prefix, so a totalNumber of 3 shows "X3".
        holder.setText(R.id.productNumTV, "X" + lists.totalNumber);
    }


}
