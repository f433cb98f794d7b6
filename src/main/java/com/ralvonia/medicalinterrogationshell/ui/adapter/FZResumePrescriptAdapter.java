/*
 * Shows each prescription of one renewal record as a row holding its diagnosis, reusing the
 * history prescription row layout.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;

import com.ralvonia.medicalinterrogation.entity.FZResumeRenewal;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class FZResumePrescriptAdapter extends CommonAdapter<FZResumeRenewal.PrescriptionListBean> {

    /**
     * FZResumeRenewalAdapter passes it at most the first three prescriptions of a record.
     */
    public FZResumePrescriptAdapter(Context mContext, List<FZResumeRenewal.PrescriptionListBean> mDatas) {
        super(mContext, R.layout.mi_recycle_item_resume_pre, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, FZResumeRenewal.PrescriptionListBean listBean, int position) {
        holder.setText(R.id.prescriptDiagnosisTV, listBean.getDiagnosis());
    }
}
