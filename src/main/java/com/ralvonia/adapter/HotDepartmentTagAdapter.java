/*
 * Turns each hot department into a tag text view for a FlowLayout and shows the department name.
 * The department object itself is stored as the view's tag, so a click handler can get it back
 * with getTag. A new view is inflated on every call.
 */
package com.ralvonia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.domain.HotDepartment;
import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagAdapter;

import java.util.List;

/**
 * 首页热门科室标签: the department's name; the tag view carries the department (read on click).
 */
public class HotDepartmentTagAdapter extends TagAdapter<HotDepartment> {

    public HotDepartmentTagAdapter(List<HotDepartment> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, HotDepartment department) {
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tag, parent, false);
        tv.setText(department.getName());
        tv.setTag(department);
        return tv;
    }
}
