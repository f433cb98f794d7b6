/*
 * Lists prescriptions, each row headed 处方 plus what NumberToCHUtil.numberToCH returns for its
 * one-based position. The row's drugs are shown in a nested RecyclerView driven by
 * ElectronicMedicalRecordDetailsDrugAdapter.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalPrescriptionDrugInfo;
import com.ralvonia.medicalinterrogation.utils.NumberToCHUtil;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 电子处方单
 */
public class ElectronicMedicalPrescriptionAdapter extends CommonAdapter<ElectronicMedicalPrescriptionDrugInfo.ListBean> {


    public ElectronicMedicalPrescriptionAdapter(Context context, List<ElectronicMedicalPrescriptionDrugInfo.ListBean> datas) {
        super(context, R.layout.recycle_item_electronic_record_prescription, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ElectronicMedicalPrescriptionDrugInfo.ListBean listBean, int position) {

        holder.setText(R.id.drugTagTV, "处方" + NumberToCHUtil.numberToCH(position + 1));

        RecyclerView drugRV = holder.getView(R.id.drugRV);

        // The inner list cannot scroll vertically and has nested scrolling off, so all its drugs
        // are laid out at once and the outer list does the scrolling.
        drugRV.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        drugRV.setNestedScrollingEnabled(false);
        //使RecyclerView保持固定的大小
        drugRV.setHasFixedSize(true);

        drugRV.setFocusable(false);

        // A new layout manager and drug adapter are made on every bind, so a recycled row always
        // shows the current item's drug list.
        drugRV.setAdapter(new ElectronicMedicalRecordDetailsDrugAdapter(mContext, listBean.getDrugList()));

    }
}
