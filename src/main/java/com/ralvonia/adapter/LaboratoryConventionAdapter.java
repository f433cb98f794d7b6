/*
 * Lists the names from the laboratory_convention_name string array resource, one plain text row
 * each, so positions follow that array's order. The array is read once in the constructor. The row
 * layout's root must be a TextView, because getView casts the row view itself.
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
 * 化验单解读首页: 常规化验单列表, 与 laboratory_convention_name 同序
 */
public class LaboratoryConventionAdapter extends BaseAdapter {

    private Context context;
    private String[] names;

    public LaboratoryConventionAdapter(Context context) {
        this.context = context;
        // Reading the array here means the resource must be available when the adapter is built,
        // and later resource changes are not picked up.
        this.names = context.getResources().getStringArray(R.array.laboratory_convention_name);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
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
        ((TextView) convertView).setText(names[position]);
        return convertView;
    }
}
