/*
 * Shows search keywords, one per row in the tv_search_tips view of item_medicine_search_history.
 * setDatas swaps in a new list and calls notifyDataSetChanged itself, so callers do not need to. A
 * null list counts as zero rows. A recycled convertView is reused when given, and only its text is
 * reset.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.doctor.R;

import java.util.List;

/**
 * 药品搜索的历史记录/联想词: 每行一个关键字(tv_search_tips)
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> datas;

    public SearchHistoryAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Stores the reference rather than a copy, so later changes to the passed list show on the
     * next refresh.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medicine_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_search_tips)).setText(datas.get(position));
        return convertView;
    }
}
