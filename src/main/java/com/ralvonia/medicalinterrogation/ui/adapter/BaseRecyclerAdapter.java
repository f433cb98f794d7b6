/*
 * Generic RecyclerView adapter over a list of items, where subclasses supply the layout id, a
 * holder factory and the per-item binding. onCreateViewHolder inflates the layout into a holder,
 * and onBindViewHolder hands the item at that position to bindItem.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView适配器基类
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, DATA> extends RecyclerView.Adapter<VH> {
    /**
     * May be null, which yields zero items; the adapter holds the caller's list and does not copy
     * it.
     */
    protected List<DATA> data;

    protected Context context;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the item view itself.
        return getViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<DATA> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<DATA> moreData) {
        if (moreData == null) {
            return;
        }
        // With no list yet, the given list is adopted, so later addData calls append into that
        // caller's list.
        if (data == null) {
            data = moreData;
            notifyDataSetChanged();
            return;
        }
        data.addAll(moreData);
        notifyDataSetChanged();
    }

    public List<DATA> getData() {
        return data;
    }

    /**
     * 获取item的viewHolder
     */
    public abstract VH getViewHolder(View v);

    /**
     * 获取item的布局id
     */
    protected abstract int getLayoutId();

    /**
     * 将数据绑定到视图
     */
    protected abstract void bindItem(VH holder, DATA item, int position);
}
