/*
 * Lists matching item names from a caller-supplied string list, one text row each. It uses the
 * same text-only row layout, whose root is cast to TextView. The list is held by reference, so the
 * rows update only after a refresh, and a null list shows nothing.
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
 * 化验单解读: 按关键词联想出的检查项目名
 */
public class LaboratorySearchAdapter extends BaseAdapter {

    private Context context;
    private List<String> names;

    public LaboratorySearchAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        // Null counts as zero rows, so the direct list reads in getItem and getView are never
        // reached.
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_laboratory_text, parent, false);
        }
        ((TextView) convertView).setText(names.get(position));
        return convertView;
    }
}
