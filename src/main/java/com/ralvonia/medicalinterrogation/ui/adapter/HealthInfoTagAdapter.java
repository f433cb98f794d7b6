/*
 * Supplies the FlowLayout with one tag view per CommonInputTags item, inflating mi_item_tag_health
 * on each call and showing getBizName.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.CommonInputTags;
import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagAdapter;

import java.util.List;

public class HealthInfoTagAdapter extends TagAdapter<CommonInputTags> {
    private Context context;
    public HealthInfoTagAdapter(Context context,List<CommonInputTags> data) {
        super(data);
        this.context = context;

    }


    @Override
    public View getView(FlowLayout parent, int position, CommonInputTags tags) {
        LayoutInflater mInflater = LayoutInflater.from(context);

        // The layout is inflated without a parent. The inner tagTV TextView, not the inflated
        // root, is returned to the FlowLayout, and a new view is built on every call.
        View view = mInflater.inflate(R.layout.mi_item_tag_health, null);
        TextView tv = (TextView) view.findViewById(R.id.tagTV);
        tv.setText(tags.getBizName());
        return tv;
    }
}
