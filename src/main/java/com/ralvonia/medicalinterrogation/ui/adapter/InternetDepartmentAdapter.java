/*
 * Shows online departments as tiles named by getNetDepartmentName, each with a shadow image and a
 * background that rotate through four drawables by position. The two lists are filled once in the
 * constructor in matching order, so index n of each belongs together. setDatas replaces the items
 * in the shared mDatas list, and addDatas appends to it.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.MiDepartmentInfo;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InternetDepartmentAdapter extends CommonAdapter<MiDepartmentInfo> {

    private List<Integer> shadowImages = new ArrayList<>();

    private List<Integer> sectionImages = new ArrayList<>();

    public InternetDepartmentAdapter(Context context, List<MiDepartmentInfo> datas) {
        super(context, R.layout.mi_item_internet_department, datas);
        shadowImages.add(R.mipmap.mi_hospital_img_shadow01);
        shadowImages.add(R.mipmap.mi_hospital_img_shadow02);
        shadowImages.add(R.mipmap.mi_hospital_img_shadow03);
        shadowImages.add(R.mipmap.mi_hospital_img_shadow04);

        sectionImages.add(R.mipmap.mi_hospital_btn_section01);
        sectionImages.add(R.mipmap.mi_hospital_btn_section02);
        sectionImages.add(R.mipmap.mi_hospital_btn_section03);
        sectionImages.add(R.mipmap.mi_hospital_btn_section04);


    }

    @Override
    protected void convert(ViewHolder holder, MiDepartmentInfo miDepartmentInfo, int position) {

        if (miDepartmentInfo != null) {

            if (!TextUtils.isEmpty(miDepartmentInfo.getNetDepartmentName())) {
                holder.setText(R.id.departmentNameTV, miDepartmentInfo.getNetDepartmentName());

            } else {
                holder.setText(R.id.departmentNameTV, "");
            }

            // position % 4 keeps the index within the four entries; for example, position 5 uses
            // index 1, the second shadow and the second section image.
            holder.setImageResource(R.id.ivBack, shadowImages.get(position % 4));

            holder.setBackgroundRes(R.id.llBack, sectionImages.get(position % 4));
        }
    }

    @Override
    public void setDatas(List<MiDepartmentInfo> datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDatas(List<MiDepartmentInfo> datas) {
        // Null or empty input returns without a notify, and mDatas is created if it is still null.
        if (datas != null && datas.size() > 0) {
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }

            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
