/*
 * Binds DoctorInfo items into a RecyclerView row through the CommonAdapter convert hook, filling
 * name, round avatar, department, title, hospital, skill text, fee, consult count, a checkbox
 * image and an offline marker. Selection lives on each DoctorInfo through its selected flag.
 * setSelected marks one userId, clears the rest and notifies only the rows whose flag changed.
 * getSelected returns the first flagged item. Because convert reads the flag, the repaint that
 * follows setSelected shows the new checkbox state.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.utils.GlideCircleTransform;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class DortorListAdapter extends CommonAdapter<DoctorInfo> {

    public DortorListAdapter(Context context, int layoutId, List<DoctorInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, DoctorInfo doctor, int position) {

        //医生名字
        holder.setText(R.id.tvDoctorName, doctor.getRealName());
        //医生头像
        Glide.with(mContext).load(doctor.getHeadImg()).bitmapTransform(new GlideCircleTransform(mContext)).placeholder(R.mipmap.img_doctor_default).error(R.mipmap.img_doctor_default).dontAnimate().into(holder.getImageView(R.id.ivDoctorHeaderImg));
        //科室
        holder.setText(R.id.tvDoctorDepart,doctor.getDepartmentName());
        //职称
        holder.setText(R.id.tvDoctorJobDesc,doctor.getDoctorTitle());
        //医院
        holder.setText(R.id.tvDoctorHospital,doctor.getHospitalName());
        //擅长
        if (!TextUtils.isEmpty(doctor.getSkill())){
            holder.setText(R.id.tvBeGoodAt,"擅长 : "+doctor.getSkill());
        }else {
            holder.setText(R.id.tvBeGoodAt,"暂无数据");
        }

        // getAskFee is divided by 100 to get yuan. For example, 250 gives 2.5, takes the first
        // branch and shows 2元/次, because intValue drops the fraction. 50 gives 0.5 and shows
        // 0.5元/次. 0 or any negative value shows 免费.
        double price = doctor.getAskFee()/100.00;

        if (price > 0){
            if (price >= 1){
                holder.setText(R.id.tvAskFee,new Double(price).intValue()+"元/次");
            }
            else {
                holder.setText(R.id.tvAskFee,String.valueOf(price)+"元/次");

            }

        }else {
            holder.setText(R.id.tvAskFee,"免费");//问诊费用


        }


        //已问诊
        holder.setText(R.id.tvAskedCount,doctor.getAskCount()+"人已问诊");
        //选中状态
        holder.setImageResource(R.id.iv_select, doctor.isSelected()
                ? R.mipmap.icon_box_selected : R.mipmap.icon_box_normal);

        // The offline label shows only when getIsLogout() equals 1; any other value hides it.
        holder.setVisible(R.id.tvOffline,doctor.getIsLogout() == 1);

    }

    /**
     * 选择某项(单选)
     */
    public void setSelected(int userId) {
        if (getDatas() == null || getDatas().isEmpty()) {
            return;
        }
        int len = getDatas().size();
        // Every row is checked so that a previously selected doctor is cleared. notifyItemChanged
        // runs only for rows whose flag flips, so selecting the already selected id repaints
        // nothing. An id matching no row clears all selections, and rows sharing the id are all
        // selected.
        for (int i = 0; i < len; i++) {
            DoctorInfo item = getDatas().get(i);
            if (item.getUserId() == userId) {
                if (!item.isSelected()) {
                    item.setSelected(true);
                    notifyItemChanged(i);
                }
            } else {
                if (item.isSelected()) {
                    item.setSelected(false);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 获取选中的医生
     */
    public DoctorInfo getSelected() {
        if (getDatas() == null || getDatas().size() == 0) {
            return null;
        }
        // Null entries are skipped, and null comes back for an empty list or when no item is
        // flagged.
        for (DoctorInfo item : getDatas()) {
            if (item != null && item.isSelected()) {
                return item;
            }
        }
        return null;
    }

}
