/*
 * Shows a list of Hospital items, one row per item built from the item_choose_hospital layout,
 * with the value of getNameCn in the row's text view.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.Hospital;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * desc: 选择医院adapter
 */
public class ChooseHospitalAdapter extends CommonAdapter<Hospital> {
    public ChooseHospitalAdapter(Context context, List<Hospital> data) {
        super(context, R.layout.item_choose_hospital, data);
    }

    @Override
    protected void convert(ViewHolder holder, Hospital hospital, int position) {
        holder.setText(R.id.hispitalNameTV, hospital.getNameCn());
    }
}
