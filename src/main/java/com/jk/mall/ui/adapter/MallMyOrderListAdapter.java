/*
 * Lists a user's orders in a RecyclerView, one mall_order_item row per MallOrderList. setDatas
 * replaces the list and refreshes every row, and a null list yields zero rows. Each bind fills in
 * the state, the order id, the formatted total price, the item count and the product picture. It
 * shows a pay button only for unpaid online-payment orders. Both the details area and the pay
 * button call the same OnItemClickListener, which can tell them apart by the view argument.
 */
package com.jk.mall.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.api.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.jk.mall.R;
import com.jk.mall.R2;
import com.jk.mall.model.MallOrderList;

import java.util.List;

/**
 * 描述：商城-我的订单列表
 */
public class MallMyOrderListAdapter extends RecyclerView.Adapter<MallMyOrderListAdapter.VH> {

    /**
     * Substring checked against getOrderState in onBindViewHolder; a state matches when it
     * contains this text anywhere.
     */
    public static final String PAY_ONLINE = "在线支付";//如果是在线支付，而且没有付款

    private List<MallOrderList> orders;
    private OnItemClickListener itemClickListener;

    public MallMyOrderListAdapter(List<MallOrderList> orders, OnItemClickListener itemClickListener) {
        this.orders = orders;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the given list reference rather than a copy, then redraws every row.
     */
    public void setDatas(List<MallOrderList> orders){
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_order_item, parent, false);
        return new VH(itemView, parent);
    }

    @Override
    public void onBindViewHolder(final VH holder,  final int position) {
        final MallOrderList order = orders.get(position);
        // The pay button shows only when the state is non-empty, contains the online-payment text
        // and lacks the paid-online text. For example, a state holding the online-payment phrase
        // alone shows the button, a state holding the paid phrase hides it, and a null or empty
        // state hides it. The GONE branch resets recycled rows.
        if (!TextUtils.isEmpty(order.getOrderState())
                && order.getOrderState().contains(PAY_ONLINE)
                && !order.getOrderState().contains("在线支付已付款")) {
            holder.mallPayNotBT.setVisibility(View.VISIBLE);
        } else {
            holder.mallPayNotBT.setVisibility(View.GONE);
        }
        holder.mallOrderStateTV.setText(order.getOrderState());
        holder.mallOrderIdTV.setText("订单号：" + order.getOrderId());
        // getOrderPrice is turned into its text form by string concatenation before formatPrice
        // adds the ¥ symbol.
        holder.mallOrderPriceTV.setText("订单总价：" + StringUtils.formatPrice("¥",order.getOrderPrice() + ""));
        holder.mallTotalNumberTV.setText("商品数量：" + order.getTotalNumber());
        // The picture URL is the rebased host joined directly to getProductPic, with no separator
        // added, so any needed slash must come from the stored path.
        Glide.with(holder.itemView.getContext()).load(com.app.util.BackendHost.rebase("https://img.mall.example") + order.getProductPic()).into(holder.mallProductPicIV);
        //详情点击
        holder.mallDetailsRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.parentView, v, holder, position, order);
                }
            }
        });
        //立即付款点击：支付未付款----在线支付
        holder.mallPayNotBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Same callback as the details area; here v is the pay button, which is how
                    // the listener recognises a pay tap.
                    itemClickListener.onItemClick(holder.parentView, v, holder, position, order);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    public static class VH extends RecyclerView.ViewHolder {

        View parentView;

        @BindView(R2.id.mallOrderStateTV)
        TextView mallOrderStateTV;//订单状态
        @BindView(R2.id.mallProductPicIV)
        ImageView mallProductPicIV;//产品图片
        @BindView(R2.id.mallOrderIdTV)
        TextView mallOrderIdTV;//订单ID
        @BindView(R2.id.mallTotalNumberTV)
        TextView mallTotalNumberTV;//商品数量
        @BindView(R2.id.mallOrderPriceTV)
        TextView mallOrderPriceTV;//订单总价
        @BindView(R2.id.mallPayNotBT)
        Button mallPayNotBT;//立即付款
        @BindView(R2.id.mallDetailsRL)
        View mallDetailsRL;//详情

        public VH(View itemView, View parentView) {
            super(itemView);
            this.parentView = parentView;
            ButterKnife.bind(this, itemView);
        }
    }
}
