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
 * 意见反馈的类型列表，单选：选中的一项显示勾
 */
public class FeedBackAdapter extends BaseAdapter {

    private final Context context;
    private final String[] types;
    private int selected = 0;

    public FeedBackAdapter(Context context, String[] types) {
        this.context = context;
        this.types = types;
    }

    /**
     * 选中第position项
     */
    public void refreshUI(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.length;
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
        TextView name = (TextView) convertView.findViewById(R.id.tv_feed_back_type);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_feed_back_type_checked);
        name.setText(types[position]);
        check.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
