/*
 * Left-hand list of NewCity items with one highlighted row. The selected row shows its indicator
 * image on a white background, while other rows hide it on the divider colour.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.NewCity;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * desc: 城市选择左侧列表adapter
 */
public class CityLeftAdapter extends CommonAdapter<NewCity> {
    public CityLeftAdapter(Context context, List<NewCity> data) {
        super(context, R.layout.item_city_left, data);

        // selectionEnabled and selectedItem are inherited; the first item starts as the selection,
        // and a null or empty list leaves the selection unset.
        this.selectionEnabled = true;
        if (data != null && data.size() > 0) {
            this.selectedItem = data.get(0);
        }
    }

    @Override
    protected void convert(ViewHolder holder, NewCity item, int position) {
        // Compares references, so the selected item must be the same object as the list element,
        // not merely an equal one.
        if (selectedItem == mDatas.get(position)) {
            holder.getView(R.id.leftDiseaseIV).setVisibility(View.VISIBLE);
            holder.setBackgroundColor(R.id.leftDepartmentLL, ContextCompat.getColor(context, R.color.white));
        } else {
            holder.getView(R.id.leftDiseaseIV).setVisibility(View.INVISIBLE);
            holder.setBackgroundColor(R.id.leftDepartmentLL, ContextCompat.getColor(context, R.color.divider));
        }

        holder.setText(R.id.leftDiseaseTV, item.getName());
    }
}
