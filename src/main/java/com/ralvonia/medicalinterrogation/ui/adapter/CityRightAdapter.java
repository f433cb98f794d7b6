package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.CityInfo;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class CityRightAdapter extends CommonAdapter<CityInfo> {
    public CityRightAdapter(Context context, List<CityInfo> data) {
        super(context, R.layout.item_city_right, data);
    }

    @Override
    protected void convert(ViewHolder holder, CityInfo item, int position) {
        holder.setText(R.id.rightDiseaseTV, item.getName());
    }

    /**
     * Copies into the existing list instead of keeping the caller's; null just clears it.
     * this.mDatas must be non-null here.
     */
    public void setData(List<CityInfo> data) {
        this.mDatas.clear();
        if (data != null) {
            this.mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }
}
