/*
 * Lists each prescription from a patient's history as one row showing its diagnosis. setDatas
 * copies entries into the inherited list, and addDatas appends them for paging.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;

import com.ralvonia.medicalinterrogation.entity.FZResumeAllPre;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 病历中的历史处方
 */
public class FZResumeAllPrescriptAdapter extends CommonAdapter<FZResumeAllPre.PrescriptionListBean> {

    public FZResumeAllPrescriptAdapter(Context mContext, List<FZResumeAllPre.PrescriptionListBean> mDatas) {
        super(mContext, R.layout.mi_recycle_item_resume_pre, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, FZResumeAllPre.PrescriptionListBean fzResumeAllPre, int position) {

        holder.setText(R.id.prescriptDiagnosisTV, fzResumeAllPre.getDiagnosis());
    }

    @Override
    public void setDatas(List<FZResumeAllPre.PrescriptionListBean> mDatas) {
        // A null list leaves the current rows in place but still triggers a full refresh.
        if (mDatas != null) {
            datas.clear();
            datas.addAll(mDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDatas(List<FZResumeAllPre.PrescriptionListBean> mDatas) {
        // Null or empty input does nothing, with no refresh; a missing backing list is created
        // before appending.
        if (mDatas != null && mDatas.size() > 0) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.addAll(mDatas);
            notifyDataSetChanged();
        }
    }
}
