/*
 * Fills each doctor search result row with avatar, name, department, title, hospital, offline
 * marker, skill line, consultation fee, good-rating text and consultation count. A null entry
 * leaves the row's views as they were. Two methods change the list afterwards: one replaces its
 * contents and one appends more results. Both work on mDatas from CommonAdapter and redraw the
 * list.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.ralvonia.core.glide.CircleTransformation;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生搜索页列表页
 */
public class SearchDoctorAdapter extends CommonAdapter<DoctorInfo> {

    public SearchDoctorAdapter(Context context, List<DoctorInfo> datas) {
        super(context, R.layout.mi_item_doctor_list_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, DoctorInfo doctorInfo, int i) {
        if (doctorInfo != null) {
            // The avatar is cropped to a circle, and the default doctor picture is shown while
            // loading and on failure.
            Glide.with(mContext)
                    .load(doctorInfo.getHeadImg())
                    .placeholder(R.mipmap.img_doctor_default)
                    .error(R.mipmap.img_doctor_default)
                    .transform(new CircleTransformation(mContext))
                    .into(holder.getImageView(R.id.ivDoctorHeaderImg));//头像

            if (!TextUtils.isEmpty(doctorInfo.getRealName())) {
                // Names longer than five characters are cut to the first five plus an ellipsis, so
                // a seven-character name shows five characters followed by "...". An empty or null
                // name is passed through as it is.
                if (doctorInfo.getRealName().length() > 5) {
                    holder.setText(R.id.tvDoctorName, doctorInfo.getRealName().substring(0, 5) + "...");
                } else {
                    holder.setText(R.id.tvDoctorName, doctorInfo.getRealName());
                }
            } else {
                holder.setText(R.id.tvDoctorName, doctorInfo.getRealName());//姓名
            }
            holder.setText(R.id.tvDoctorDepart, doctorInfo.getDepartmentName());//科室
            holder.setText(R.id.tvDoctorJobDesc, doctorInfo.getDoctorTitle());//医生专业职称
            holder.setText(R.id.tvDoctorHospital, doctorInfo.getHospitalName());//医生所在医院
            // Any getIsLogout value other than 0 shows the offline marker.
            if (doctorInfo.getIsLogout() == 0) {
                holder.setVisible(R.id.tvOffline, false);//是否离线
            } else {
                holder.setVisible(R.id.tvOffline, true);//是否离线
            }

            // With no skill the line is hidden, so the no-data text set here is not visible.
            if (TextUtils.isEmpty(doctorInfo.getSkill())) {//擅长为空
                holder.setVisible(R.id.tvBeGoodAt, false);//擅长
                holder.setText(R.id.tvBeGoodAt, "暂无数据");//暂无擅长时显示文案为暂无数据
            } else {
                holder.setVisible(R.id.tvBeGoodAt, true);//擅长
                holder.setText(R.id.tvBeGoodAt, "擅长：" + doctorInfo.getSkill());//擅长
            }

            // Integer division by 100 drops the remainder. A fee of 1500 shows 15元/次, and any
            // value below 100 gives 0 and shows the free label.
            int askFee = doctorInfo.getAskFee() / 100;
            if (askFee == 0) {
                holder.setText(R.id.tvAskFee, "免费");
            } else {
                holder.setText(R.id.tvAskFee, askFee + "元/次");
            }

            // An empty rate and the exact string 0% both show the no-reviews text. Any other
            // string is shown after the label.
            if (!TextUtils.isEmpty(doctorInfo.getGoodAppraiseRate())) {
                if (TextUtils.equals("0%",doctorInfo.getGoodAppraiseRate())) {
                    holder.setText(R.id.goodAppraiseRateTV, "好评率：暂无评价");
                } else {
                    holder.setText(R.id.goodAppraiseRateTV, "好评率：" + doctorInfo.getGoodAppraiseRate());
                }
            } else {
                holder.setText(R.id.goodAppraiseRateTV, "好评率：暂无评价");
            }
            holder.setText(R.id.tvAskedCount, doctorInfo.getAskCount() + "人已问诊");
        }
    }

    /**
     * A null list keeps the current items but still triggers a redraw. Otherwise the contents are
     * replaced in place, so the adapter keeps the same list object.
     */
    public void setInternetHospitalDatas(List<DoctorInfo> datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
        }

        notifyDataSetChanged();
    }

    public void addInternetHospitalDatas(List<DoctorInfo> datas) {
        // Null or empty input does nothing, not even a redraw. mDatas is created first if it is
        // missing, then the new items are appended.
        if (datas != null && datas.size() > 0) {
            if (this.mDatas == null) {
                this.mDatas = new ArrayList<>();
            }
            this.mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
