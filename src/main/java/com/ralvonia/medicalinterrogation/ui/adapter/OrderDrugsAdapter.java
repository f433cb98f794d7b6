/*
 * Displays an order's products as rows of image, packing, name, price and quantity, using a plain
 * RecyclerView adapter whose ViewHolder binds its views through ButterKnife. The product list is
 * held by reference, so the item count and bindings follow the caller's list, and the caller must
 * notify the adapter after changing it. Images load through Glide tied to the activity, with a
 * default medicine picture while loading and on failure.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.api.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;

import java.util.List;

public class OrderDrugsAdapter extends RecyclerView.Adapter<OrderDrugsAdapter.ViewHolder> {

    private List<InitOrderBean.ProductListBean> productList;
    private Activity activity;

    public OrderDrugsAdapter(Activity activity, List<InitOrderBean.ProductListBean> productList) {
        this.productList = productList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mi_item_order_drugs,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InitOrderBean.ProductListBean bean = productList.get(position);
        Glide.with(activity)
                .load(bean.getProductImageUrl())
                .placeholder(R.mipmap.mi_default_medicine)
                .error(R.mipmap.mi_default_medicine)
                .into(holder.mImg);
        holder.mTvDes.setText(bean.getPacking());
        holder.mTvName.setText(bean.getProductName());
        holder.mTvPrice.setText(StringUtils.formatPrice(bean.getOurPrice()));
        // The quantity reads as x, then the amount, then the unit when present. Amount 2 with unit
        // 盒 gives x2盒, and an empty or null unit gives just x2.
        holder.mTvNum.setText("x" + String.valueOf(bean.getAmount())+(TextUtils.isEmpty(bean.getUnit())?"":bean.getUnit()));
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.ralvonia.doctor.R.layout.include_titlebar_tab)
        ImageView mImg;
        @BindView(R2.id.mTvName)
        TextView mTvName;
        @BindView(R2.id.mTvDes)
        TextView mTvDes;
        @BindView(R2.id.mTvPrice)
        TextView mTvPrice;
        @BindView(R2.id.mTvNum)
        TextView mTvNum;
        ViewHolder(View view) {
            super(view);
            // ButterKnife fills the annotated fields from this row view, so they are ready before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, view);
        }
    }
}
