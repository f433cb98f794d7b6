/*
 * Lays out departments in a grid, each cell showing an icon and a name taken from the department
 * bean. Cells are inflated once and reused when the grid passes a convertView back, and every bind
 * sets both the icon and the name, so no stale values remain. A null department list gives an
 * empty grid.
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
import com.ralvonia.domain.DepartmentBean;

import java.util.List;

/**
 * 科室列表的格子: 科室图标和名称.
 */
public class DepartmentListAdapter extends BaseAdapter {

    private final Context context;
    private final List<DepartmentBean> departments;

    public DepartmentListAdapter(Context context, List<DepartmentBean> departments) {
        this.context = context;
        this.departments = departments;
    }

    @Override
    public int getCount() {
        // Null counts as zero, which keeps getItem and getView, both of which index the list
        // directly, from being called.
        return departments == null ? 0 : departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_department_list, parent, false);
        }
        // getImage is handed to setImageResource, so it must return a drawable resource id and not
        // a URL or path.
        DepartmentBean department = departments.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_department_icon)).setImageResource(department.getImage());
        ((TextView) convertView.findViewById(R.id.tv_department_name)).setText(department.getName());
        return convertView;
    }
}
