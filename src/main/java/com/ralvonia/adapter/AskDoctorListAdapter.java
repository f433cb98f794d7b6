/*
 * Binds a list of DoctorInfo to rows of a layout chosen by the caller, which must contain the view
 * ids looked up in getView. Each call fills the avatar, five text fields and the rating text for
 * one doctor.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.ImageLoaderUtil;
import com.ralvonia.doctor.R;
import com.ralvonia.domain.DoctorInfo;

import java.util.List;

/**
 * 医生列表: 头像、姓名、职称、科室、擅长、已帮助人数和好评率. 头像先用本地资源 (handerImg), 没有再按地址加载.
 */
public class AskDoctorListAdapter extends BaseAdapter {

    private final Context context;
    private final List<DoctorInfo> doctors;
    private final int layoutRes;

    public AskDoctorListAdapter(Context context, List<DoctorInfo> doctors, int layoutRes) {
        this.context = context;
        this.doctors = doctors;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return doctors == null ? 0 : doctors.size();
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
        // A recycled row keeps its old views, and every field below is set on each call, so
        // nothing from the previous doctor remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        DoctorInfo doctor = doctors.get(position);
        ImageView header = (ImageView) convertView.findViewById(R.id.ivDoctorHeaderImg);
        // A nonzero resource id wins over a URL; with neither, the default doctor avatar is set,
        // which also clears an image left on a recycled row.
        if (doctor.getHanderImg() != 0) {
            header.setImageResource(doctor.getHanderImg());
        } else if (!TextUtils.isEmpty(doctor.getHanderImgUrl())) {
            ImageLoaderUtil.loadImageByPicasso2Round(context, doctor.getHanderImgUrl(), header, false, 5,
                    R.drawable.chat_doctor_default);
        } else {
            header.setImageResource(R.drawable.chat_doctor_default);
        }
        ((TextView) convertView.findViewById(R.id.tvDoctorName)).setText(doctor.getName());
        ((TextView) convertView.findViewById(R.id.tvDoctorDesc)).setText(doctor.getDesc());
        ((TextView) convertView.findViewById(R.id.tvDoctorDepart)).setText(doctor.getDepartment());
        ((TextView) convertView.findViewById(R.id.tvBeGoodAt)).setText(doctor.getBeGoodAtDesc());
        ((TextView) convertView.findViewById(R.id.tvDoctorHelped)).setText(doctor.getAlreadyHelps());
        // 好评率为小数 (如 "0.95"), 显示为 "95%"; 没有则不显示
        String rate = doctor.getFavorableRate();
        ((TextView) convertView.findViewById(R.id.tvFavorableRate))
                .setText(TextUtils.isEmpty(rate) ? "" : (int) (Float.parseFloat(rate) * 100f) + "%");
        // The rate text above truncates rather than rounds: "0.956" gives 95.6, shown as 95%; a
        // non-numeric rate makes parseFloat throw.
        return convertView;
    }
}
