/*
 * Lists one department's diseases, with one text row per element of a string array and rows
 * recycled when the list offers them. A null array gives no rows. getItem and getView index the
 * array directly, so positions must fall inside it.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.doctor.R;

/**
 * 一个科室的疾病列表: 每行一个疾病名.
 */
public class DiseaseListAdapter extends BaseAdapter {

    private final Context context;
    private final String[] diseases;

    public DiseaseListAdapter(Context context, String[] diseases) {
        this.context = context;
        this.diseases = diseases;
    }

    @Override
    public int getCount() {
        return diseases == null ? 0 : diseases.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the disease name itself, which is the same string shown in the row.
        return diseases[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_disease_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_disease_name)).setText(diseases[position]);
        return convertView;
    }
}
