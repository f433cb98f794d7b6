/*
 * Shows a list of SortModel names ordered by first letter, with the letter header (tv_catalog)
 * visible only on the first row of each letter group. Sections are the char codes of the first
 * sort letter. getSectionForPosition reads that code from a row. getPositionForSection scans from
 * the top for the first row whose upper-cased first letter matches. updateListView replaces the
 * list and refreshes it.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralvonia.doctor.R;

import java.util.List;

import cn.trinea.android.common.entity.SortModel;

/**
 * 按拼音首字母排好的名称列表, 每组的第一行显示字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 搜索过滤后刷新列表
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
        }
        TextView letterView = (TextView) convertView.findViewById(R.id.tv_catalog);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        SortModel model = list.get(position);
        // 该组的第一行显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            letterView.setVisibility(View.VISIBLE);
            letterView.setText(model.getSortLetters());
        } else {
            letterView.setVisibility(View.GONE);
        }
        nameView.setText(model.getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 首字母为 section 的第一行, 没有时为 -1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }
}
