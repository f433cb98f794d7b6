/*
 * Base for ListView and GridView adapters that keep rows in a private list and recycle row views
 * through a holder stored in the view tag. getView inflates getLayoutId once per new row, gets a
 * holder from createViewHolder and binds its fields with ButterKnife, then fills it through
 * bindItem on every call. The data methods change the list and call notifyDataSetChanged so the
 * list view redraws.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView适配器基类：每行用getLayoutId的布局，行的ViewHolder由createViewHolder
 * （或newViewHolder）创建并用ButterKnife绑定，数据由bindItem（或bindDoctor）填充。
 */
public abstract class BaseListViewAdapter<T, VH> extends BaseAdapter {

    protected Context context;

    private List<T> datas = new ArrayList<>();

    public BaseListViewAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutId();

    protected VH createViewHolder() {
        return newViewHolder();
    }

    protected VH newViewHolder() {
        return null;
    }

    protected void bindItem(VH holder, T item, int position) {
        bindDoctor(holder, item, position);
    }

    protected void bindDoctor(Object holder, Object item, int position) {
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * null清空列表
     */
    public void setDatas(List<T> datas) {
        // The list is copied, so later changes to the caller's list do not reach the adapter; null
        // gives an empty list.
        this.datas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Out-of-range positions, such as -1 or size(), are ignored and trigger no redraw.
        if (position >= 0 && position < datas.size()) {
            datas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when rows before it are removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = createViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindItem(holder, datas.get(position), position);
        return convertView;
    }
}
