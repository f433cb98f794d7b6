/*
 * Shows the disease names of the chosen category, one per row in the tv_symptom_name view of
 * item_common_disease_right. A null list yields zero rows. The list is kept by reference, so the
 * owner changes its content and then calls notifyDataSetChanged to refresh.
 */
package com.ralvonia.adapter.commondisease;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.doctor.R;

import java.util.List;

/**
 * 常见病右侧: 所选分类下的疾病名
 */
public class CommonDiseaseRightAdapter extends BaseAdapter {

    private Context context;
    private List<String> names;

    public CommonDiseaseRightAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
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
        // A row is inflated only when no recycled view is given; either way, its text is reset to
        // the name at this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_disease_right, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_symptom_name);
        name.setText(names.get(position));
        return convertView;
    }
}
