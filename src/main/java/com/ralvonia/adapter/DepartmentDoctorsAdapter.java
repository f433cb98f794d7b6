/*
 * Shows doctors in grid cells, each with a rounded avatar, real name and title. The number of
 * cells is capped at MAX_SHOWN, but the cap is applied only in getCount, so positions beyond it
 * are never requested while getItem still indexes the full list.
 */
package com.ralvonia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.ImageLoaderUtil;
import com.draralix.httpresponse.DoctorListResponse.DoctorInfo;
import com.ralvonia.doctor.R;

import java.util.List;

/**
 * 科室专区的医生格子: 头像、姓名、职称. 至多显示前 4 位, 其余由"更多"进入.
 */
public class DepartmentDoctorsAdapter extends BaseAdapter {

    private static final int MAX_SHOWN = 4;
    private final List<DoctorInfo> doctors;

    public DepartmentDoctorsAdapter(List<DoctorInfo> doctors) {
        this.doctors = doctors;
    }

    @Override
    public int getCount() {
        // With 7 doctors this returns 4, with 2 it returns 2, and a null list gives 0.
        return doctors == null ? 0 : Math.min(doctors.size(), MAX_SHOWN);
    }

    @Override
    public Object getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent's context is used here and for image loading, so the adapter keeps no
            // context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department_doctor, parent, false);
        }
        DoctorInfo doctor = doctors.get(position);
        // The avatar is loaded from headImg, with chat_doctor_default passed as the drawable
        // resource.
        ImageLoaderUtil.loadImageByPicasso2Round(parent.getContext(), doctor.headImg,
                (ImageView) convertView.findViewById(R.id.iv_department_doctor_avatar), true, 0,
                R.drawable.chat_doctor_default);
        ((TextView) convertView.findViewById(R.id.tv_department_doctor_name)).setText(doctor.realName);
        ((TextView) convertView.findViewById(R.id.tv_department_doctor_title)).setText(doctor.doctorTitle);
        return convertView;
    }
}
