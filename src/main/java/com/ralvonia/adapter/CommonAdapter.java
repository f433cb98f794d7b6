/*
 * Serves as a base for list adapters that use a single row layout. getView asks the shared
 * ViewHolder helper for a holder built on mLayoutId and the offered recycled view, passes it with
 * the item at that position to the subclass's convert, and returns the holder's view. A null data
 * list gives zero rows.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.util.ViewHolder;

import java.util.List;

/**
 * 列表适配器基类：一种行布局，子类在convert中填一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convert runs on every getView call, so it should set each view it uses and not only
        // those that differ between items.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Fills one row; item is getItem(position), which is the element at that index of mDatas.
     */
    public abstract void convert(ViewHolder holder, T item);
}
