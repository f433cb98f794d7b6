/*
 * Shows doctors as list rows with photo, name, department, title, hospital, skills, fee, service
 * count and an offline marker. It extends BaseListViewAdapter, overriding the layout id and holder
 * creation. The Object-typed bindDoctor override casts its arguments to this ViewHolder and
 * DoctorInfo and delegates to the typed version, which fills every view from the doctor.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ralvonia.core.glide.CircleTransformation;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;

public class DoctorListAdapter extends BaseListViewAdapter {

    public DoctorListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_item_doctor_list_layout;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindDoctor(Object holder, Object doctor, int position) {
        // The casts throw ClassCastException if the holder or item is of any other type.
        bindDoctor((ViewHolder) holder, (DoctorInfo) doctor, position);
    }

    protected void bindDoctor(ViewHolder holder, DoctorInfo doctor, int position) {
        holder.tvDoctorName.setText(doctor.getRealName());
        // Glide crops the head image to a circle and shows the default doctor image both while
        // loading and on failure.
        Glide.with(context)
                .load(doctor.getHeadImg())
                .transform(new CircleTransformation(context))
                .placeholder(R.mipmap.send_mind_doctor_default)
                .error(R.mipmap.send_mind_doctor_default)
                .into(holder.ivDoctorHeaderImg);
        holder.tvDoctorDepart.setText(doctor.getDepartmentName());
        holder.tvDoctorJobDesc.setText(doctor.getDoctorTitle());
        holder.tvDoctorHospital.setText(doctor.getHospitalName());
        // An empty skill text falls back to the no-data string instead of the formatted skill
        // line.
        if (!TextUtils.isEmpty(doctor.getSkill())) {
            holder.tvBeGoodAt.setText(String.format(context.getString(R.string.mi_skill_is_st), doctor.getSkill()));
        } else {
            holder.tvBeGoodAt.setText(R.string.mi_no_data);
        }
        // A fee of 0 shows the free label. Any other fee is divided by 100 with integer division,
        // so 1550 becomes 15 and the remainder is dropped.
        if(doctor.getAskFee() == 0){
            holder.tvAskFee.setText(R.string.mi_free);
        }else {
            int askFee = doctor.getAskFee() / 100;
            holder.tvAskFee.setText(String.format(context.getString(R.string.mi_int_per_time), askFee));
        }

        holder.tvAskedCount.setText(String.format(context.getString(R.string.mi_st_person_has_serviced), doctor.getAskCount()));
        // The offline label is shown only when the doctor is not online.
        if (doctor.isOnline()) {
            holder.tvOffline.setVisibility(View.GONE);
        } else {
            holder.tvOffline.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder {
        @BindView(R.id.ivDoctorHeaderImg) ImageView ivDoctorHeaderImg;
        @BindView(R.id.tvDoctorName) TextView tvDoctorName;
        @BindView(R.id.tvDoctorDepart) TextView tvDoctorDepart;
        @BindView(R.id.tvDoctorJobDesc) TextView tvDoctorJobDesc;
        @BindView(R.id.tvDoctorHospital) TextView tvDoctorHospital;
        @BindView(R.id.tvBeGoodAt) TextView tvBeGoodAt;
        /**问诊费用**/
        @BindView(R.id.tvAskFee) TextView tvAskFee;
        /**问诊过的患者数**/
        @BindView(R.id.tvAskedCount) TextView tvAskedCount;
        @BindView(R.id.tvOffline) TextView tvOffline;
    }
}
