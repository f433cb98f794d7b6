/*
 * Binds hospital rows showing a photo, name, province and up to three department tags. Tapping
 * either the row background or the tag area opens InternetHospitalActivity for that hospital,
 * after logging its name through SensorsDataUtils. Each text or image is set only when its value
 * is present. setDatas replaces the list contents and addDatas appends.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.MiHospitalList;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.ui.activity.InternetHospitalActivity;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagAdapter;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MiHospitalListAdapter extends CommonAdapter<MiHospitalList> {

    public MiHospitalListAdapter(Context context, @LayoutRes int layoutId, List<MiHospitalList> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MiHospitalList miHospitalListBean, int position) {
        if (!TextUtils.isEmpty(miHospitalListBean.getHeadPic())) {
            ImageView ivHeadPic = holder.getView(R.id.ivPhoto);
            // The default hospital image is used both while loading and when loading fails.
            Glide.with(mContext).load(miHospitalListBean.getHeadPic()).error(R.mipmap.mi_hospital_list_imgdefault).
                    placeholder(R.mipmap.mi_hospital_list_imgdefault).into(ivHeadPic);
        }
        if (!TextUtils.isEmpty(miHospitalListBean.getNameCn())) {
            holder.setText(R.id.tvHospitalName, miHospitalListBean.getNameCn());
        }
        if (!TextUtils.isEmpty(miHospitalListBean.getProvinceName())) {
            holder.setText(R.id.tvLocalName, miHospitalListBean.getProvinceName());
        }
        if (miHospitalListBean.getDepartments() != null && miHospitalListBean.getDepartments().size() > 0) {
            TagFlowLayout mFlowLayout = holder.getView(R.id.tagFlowLayout);
            mFlowLayout.setAdapter(new TagAdapter<MiHospitalList.DepartmentsBean>(miHospitalListBean.getDepartments()) {
                @Override
                public View getView(FlowLayout parent, int position, MiHospitalList.DepartmentsBean departmentsBean) {
                    // Positions 3 and above return null, so only the first three departments can
                    // produce tag views. The same is true of null departments and empty names.
                    if (position > 2) {
                        return null;
                    }
                    if (departmentsBean != null) {
                        if (!TextUtils.isEmpty(departmentsBean.getNetDepartmentName())) {
                            TextView tv = (TextView) LayoutInflater.from(MiHospitalListAdapter.this.mContext).inflate(R.layout.mi_item_hospital_list_tag, null, false);
                            // Names longer than four characters are cut to four plus "...", so a
                            // six-character name "ABCDEF" shows as "ABCD...".
                            if (departmentsBean.getNetDepartmentName().length() > 4) {
                                tv.setText(departmentsBean.getNetDepartmentName().substring(0, 4) + "...");
                            } else {
                                tv.setText(departmentsBean.getNetDepartmentName());
                            }
                            return tv;
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            });
            // The tag layout gives up focus, and the item container below requests it, so focus
            // rests on the container rather than on the tags.
            mFlowLayout.setFocusable(false);
            mFlowLayout.clearFocus();
        }
        holder.getView(R.id.llTagItem).requestFocus();

        // Both areas of the row lead to the same detail screen.
        holder.setOnClickListener(R.id.rlBack, view -> openHospitalDetail(miHospitalListBean));
        holder.setOnClickListener(R.id.llTagItem, view -> openHospitalDetail(miHospitalListBean));
    }

    private void openHospitalDetail(MiHospitalList miHospitalListBean) {
        if (miHospitalListBean == null) {
            return;
        }
        String hosName = miHospitalListBean.getNameCn();
        if (!TextUtils.isEmpty(hosName)) {
            SensorsDataUtils.sensorsHospitalList(mContext, R.string.hospital_name, hosName);
        }
        Intent intent = new Intent(mContext, InternetHospitalActivity.class);
        // The id is passed as a string by concatenating it with an empty string.
        intent.putExtra("hospitalId", "" + miHospitalListBean.getId());
        intent.putExtra("positionCode", miHospitalListBean.getPositionCode());
        // supportXinjiang is true only when the business sub-code equals "supportXinjiang"
        // exactly. TextUtils.equals also accepts a null sub-code and yields false.
        if (TextUtils.equals("supportXinjiang", miHospitalListBean.getBizSubCode())) {
            intent.putExtra("supportXinjiang", true);
        } else {
            intent.putExtra("supportXinjiang", false);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void setDatas(List<MiHospitalList> miHospitalLists) {
        // Copies into the current list. A null argument keeps the old items but still redraws.
        if (miHospitalLists != null) {
            mDatas.clear();
            mDatas.addAll(miHospitalLists);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDatas(List<MiHospitalList> datas) {
        // A null or empty list changes nothing and skips the redraw. A missing backing list is
        // created first.
        if (datas != null && datas.size() > 0) {
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
