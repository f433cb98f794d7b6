/*
 * Shows feedback types as a single-choice list: each row has the type text and a check mark that
 * is visible only on the row whose position equals selectedPosition. refreshUI only stores the new
 * choice, so the marks move only after the caller calls notifyDataSetChanged.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.doctor.R;

/**
 * 意见反馈的问题类型：单选，选中的一行显示勾选
 */
public class FeedBackAdapter extends BaseAdapter {

    private Context context;
    private String[] types;
    /**
     * Starts at 0, so the first type appears chosen before the user picks one.
     */
    private int selectedPosition = 0;

    public FeedBackAdapter(Context context, String[] types) {
        this.context = context;
        this.types = types;
    }

    /**
     * 选中第position个类型
     */
    public void refreshUI(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // types is read without a null check, so the constructor must be given an array.
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        return types[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_back_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_feed_back_type)).setText(types[position]);
        ImageView checkIV = (ImageView) convertView.findViewById(R.id.iv_feed_back_type_check);
        // INVISIBLE rather than GONE keeps the mark's space reserved in rows that are not
        // selected.
        checkIV.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
