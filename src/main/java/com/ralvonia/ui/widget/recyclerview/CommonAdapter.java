/*
 * Adapts MultiItemTypeAdapter to a single row layout: the constructor registers one delegate that
 * accepts every item and forwards binding to the abstract convert. A null list becomes a new empty
 * one in the constructor and in setDatas. setListener layers the optional selection behaviour over
 * the parent's click handling.
 */
package com.ralvonia.ui.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with one row layout: subclasses bind each item in convert.
 * mDatas and datas are the same list. With selectionEnabled a tapped row's item becomes
 * selectedItem (the rows are bound again) before the click listener hears of it.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected boolean selectionEnabled;
    protected T selectedItem;

    public CommonAdapter(final Context context, final int layoutId, List<T> datas) {
        super(context, datas == null ? new ArrayList<T>() : datas);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = this.datas;

        // Accepts every item, so getItemViewType always returns this delegate's key 0.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    protected void setListener(final ViewGroup parent, final ViewHolder holder) {
        super.setListener(parent, holder);
        // Checked as each row is created, so turning selectionEnabled on after rows exist leaves
        // those rows without selection.
        if (!selectionEnabled) {
            return;
        }
        // Replaces the click listener the parent just set; the long-click listener stays.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Looked up at tap time, so a row that has moved selects its current item.
                selectedItem = getDatas().get(position);
                // Rebinds every row so convert can mark the new and old selections.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, v, holder, position, selectedItem);
                }
            }
        });
    }

    @Override
    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        // Keeps the inherited datas field pointing at the same list as mDatas.
        this.datas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public void addDatas(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (mDatas == null) {
            mDatas = new ArrayList<>();
            this.datas = mDatas;
        }
        // Appends to the list itself, so a list passed to setDatas or the constructor grows too.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }
}
