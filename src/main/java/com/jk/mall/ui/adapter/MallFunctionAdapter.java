/*
 * Shows four fixed shortcut entries in a RecyclerView, built from two parallel lists filled in the
 * constructor; the label at index i is paired with the icon at index i. onBindViewHolder sets both
 * views for a position. A tap passes the parent RecyclerView, the row, its holder, the position
 * and the label string to the supplied OnItemClickListener, so callers tell entries apart by label
 * or position.
 */
package com.jk.mall.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.jk.mall.R;
import com.jk.mall.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块描述：首页布局中的那四大功能区域
 */
public class MallFunctionAdapter extends RecyclerView.Adapter<MallFunctionAdapter.VH> {

    private OnItemClickListener itemClickListener;
    /**
     * Drives getItemCount. functionIcons must keep the same length and order, otherwise binding a
     * position past the end of the icon list throws IndexOutOfBoundsException.
     */
    private List<String> functionNames;
    private List<Integer> functionIcons;

    public MallFunctionAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        functionNames = new ArrayList<>();
        functionNames.add("用药咨询");
        functionNames.add("我的订单");
        functionNames.add("优惠券");
        functionNames.add("地址管理");
        functionIcons = new ArrayList<>();
        functionIcons.add(R.mipmap.store_btn_medicine);
        functionIcons.add(R.mipmap.store_btn_order);
        functionIcons.add(R.mipmap.store_btn_coupon);
        functionIcons.add(R.mipmap.store_btn_address);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mall_item_function, parent, false);
        // The parent is stored in the holder so that click callbacks can report it as their first
        // argument.
        return new VH(itemView, parent);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        holder.functionIV.setImageResource(functionIcons.get(position));
        holder.functionNameTV.setText(functionNames.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the label as the item data; for example, tapping position 2 delivers
                    // the third label added in the constructor.
                    itemClickListener.onItemClick(holder.parentView, holder.itemView, holder, position, functionNames.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return functionNames.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        /**
         * The RecyclerView this row was created in, kept only so it can be handed to the click
         * listener.
         */
        View parentView;

        @BindView(R2.id.functionIV)
        ImageView functionIV;
        @BindView(R2.id.functionNameTV)
        TextView functionNameTV;

        public VH(View itemView, View parentView) {
            super(itemView);
            this.parentView = parentView;
            ButterKnife.bind(this, itemView);
        }


    }
}
