/*
 * Fills a grid with disease names, one cell per string in the given list. A cell layout is
 * inflated only when the grid offers no recycled view, and each bind overwrites the name.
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
 * 科室专区的常见疾病格子: 每格一个疾病名.
 */
public class DepartmentCommonDiseasesAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> diseases;

    public DepartmentCommonDiseasesAdapter(Context context, List<String> diseases) {
        this.context = context;
        this.diseases = diseases;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getItem and getView, which index the list directly,
        // are never asked for a position.
        return diseases == null ? 0 : diseases.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the disease name string itself, which is the same text shown in the cell.
        return diseases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_department_common_disease, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_common_disease_name)).setText(diseases.get(position));
        return convertView;
    }
}
