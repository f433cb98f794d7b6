/*
 * Turns each common illness into a tag text view for a FlowLayout and shows the illness name. The
 * illness object itself is stored as the view's tag, so a click handler can read it back with
 * getTag. A new view is inflated on every call.
 */
package com.ralvonia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.domain.CommonIllness;
import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagAdapter;

import java.util.List;

/**
 * 首页常见病症标签: the word; the tag view carries the illness (read on click).
 */
public class CommonIllnessTagAdapter extends TagAdapter<CommonIllness> {

    public CommonIllnessTagAdapter(List<CommonIllness> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, CommonIllness illness) {
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tag, parent, false);
        tv.setText(illness.getName());
        tv.setTag(illness);
        return tv;
    }
}
