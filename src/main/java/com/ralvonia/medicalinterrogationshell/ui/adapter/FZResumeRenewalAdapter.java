/*
 * Renders each past visit record as a card showing the date, visit source, optional patient, and
 * the doctor's avatar, name, department and hospital. A nested, non-scrolling list shows up to
 * three prescriptions. Taps open a prescription's detail, the full prescription screen when there
 * are more than three, the chat history for visits other than source 2, and the doctor's page to
 * book a return visit. setDatas replaces the rows and addDatas appends them.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.api.utils.DateUtils;

import com.bumptech.glide.Glide;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.entity.FZResumeRenewal;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.FZPatientChatHistoryActivity;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.utils.GlideCircleTransform;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.ui.activity.FZConsultPrescriptActivity;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FZResumeRenewalAdapter extends CommonAdapter<FZResumeRenewal> {

    public FZResumeRenewalAdapter(Context mContext, List<FZResumeRenewal> mDatas) {
        super(mContext, R.layout.mi_recycle_item_resume_renewal, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, FZResumeRenewal renewal, int position) {
        // bizTime is formatted with the year-month-day pattern from DateUtils.
        holder.setText(R.id.dateTV, DateUtils.formatDate(renewal.getBizTime(), DateUtils.YYYY_MM_DD));
        // Sources 1, 2 and 3 map to fixed labels; any other value blanks the label so a recycled
        // card does not keep an old one.
        if (renewal.getBizSource() == 1) {
            holder.setText(R.id.visitTypeTV, "线上问诊");//线上问诊
        } else if (renewal.getBizSource() == 2) {
            holder.setText(R.id.visitTypeTV, "线下就诊");//线下就诊
        } else if (renewal.getBizSource() == 3) {
            holder.setText(R.id.visitTypeTV, "医生回访");//医生回访
        } else {
            holder.setText(R.id.visitTypeTV, "");
        }
        // A null or empty patient name hides the whole patient row and also clears its text.
        if (TextUtils.isEmpty(renewal.getPatientName())) {
            holder.setVisible(R.id.visitingPersonLL, false);//复诊人
            holder.setText(R.id.visitingPersonTV, "");
        } else {
            holder.setVisible(R.id.visitingPersonLL, true);//复诊人
            holder.setText(R.id.visitingPersonTV, renewal.getPatientName());
        }
        // The doctor avatar is cropped to a circle, and the default avatar shows while loading.
        Glide.with(context)
                .load(renewal.getHeadImg())
                .bitmapTransform(new GlideCircleTransform(context))
                .placeholder(R.mipmap.mi_avatar_default)
                .into(holder.getImageView(R.id.headerIV));
        holder.setText(R.id.nameTV, renewal.getDoctorName());
        holder.setText(R.id.departmentTV, renewal.getDepartmentName());
        holder.setText(R.id.hospitalNameTV, renewal.getHospitalName());
        RecyclerView resumePrescriptionRV = holder.getView(R.id.prescriptionRV);
        // Vertical scrolling and nested scrolling are turned off so the short prescription list
        // lays out fully inside the card and the outer list handles all scrolling.
        resumePrescriptionRV.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        resumePrescriptionRV.setNestedScrollingEnabled(false);
        resumePrescriptionRV.setHasFixedSize(true);
        resumePrescriptionRV.setFocusable(false);

        // A new adapter is built on each bind, so the nested list always matches this record.
        FZResumePrescriptAdapter prescriptAdapter = null;
        if (renewal.getPrescriptionList() != null) {
            // With 5 prescriptions, subList(0, 3) shows only the first three and the see-all row
            // is shown; with 3 or fewer, the whole list is shown and that row is hidden.
            if (renewal.getPrescriptionList().size() > 3) {
                prescriptAdapter = new FZResumePrescriptAdapter(context, renewal.getPrescriptionList().subList(0, 3));
            } else {
                prescriptAdapter = new FZResumePrescriptAdapter(context, renewal.getPrescriptionList());
            }
        } else {
            // A null prescription list gives an empty adapter, so there are no rows to click.
            prescriptAdapter = new FZResumePrescriptAdapter(context, new ArrayList<FZResumeRenewal.PrescriptionListBean>());
        }
        prescriptAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, View clickView, RecyclerView.ViewHolder holder, int position, Object o) {
                // Indexing the full list is correct because the rows shown are its first entries
                // in the same order, so positions 0 to 2 refer to the same prescriptions.
                ActivitySvc.startFZPrescriptionDetail(null, renewal.getPrescriptionList().get(position).getPrescriptionCode());
            }
        });
        resumePrescriptionRV.setAdapter(prescriptAdapter);
        if (renewal.getPrescriptionList() != null && renewal.getPrescriptionList().size() > 3) {
            holder.setVisible(R.id.lookAllPrescriptionLL, true);//查看更多处方
        } else {
            holder.setVisible(R.id.lookAllPrescriptionLL, false);//查看更多处方
        }
        // Offline visits (source 2) hide the questionnaire entry; every other source shows it.
        if (renewal.getBizSource() == 2) {
            holder.setVisible(R.id.questionNaireTV, false);//问卷
        } else {
            holder.setVisible(R.id.questionNaireTV, true);//问卷
        }
        holder.setOnClickListener(R.id.lookAllPrescriptionLL, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FZConsultPrescriptActivity.startFZConsultPrescriptActivity(context, renewal);
            }
        });
        holder.setOnClickListener(R.id.questionNaireTV, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is always sent, but the chat history opens only when the
                // account service and its user info are present; otherwise the tap does nothing
                // more.
                SensorsDataUtils.sensorsAppOnceSeekMedicalAdviceClick(ContextManager.getContext(),
                        R.string.inquiryrecord_b, "问诊记录");
                if (AccountService.getInstance() != null && AccountService.getInstance().getUserInfo() != null) {
                    FZPatientChatHistoryActivity.startFZChatHistoryActivity(context,
                            renewal.getDoctorId(), renewal.getDoctorName(),
                            AccountService.getInstance().getUserInfo().getUserid(),
                            renewal.getPatientName(),
                            renewal.getAskId());
                }
            }
        });
        holder.setOnClickListener(R.id.wantReturnTV, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataUtils.sensorsAppOnceSeekMedicalAdviceClick(ContextManager.getContext(),
                        R.string.once_seek_medical_advice_b, "我要复诊");
                // The doctor's page is opened by doctor id alone.
                ActivitySvc.startFZDoctorDetail(DoctorDelivery.newBuilder()
                        .setDoctorId(renewal.getDoctorId())
                        .build());
            }
        });
    }

    @Override
    public void setDatas(List<FZResumeRenewal> mDatas) {
        // As in the history adapter, a null list keeps the current rows yet still refreshes.
        if (mDatas != null) {
            datas.clear();
            datas.addAll(mDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDatas(List<FZResumeRenewal> mDatas) {
        // Null or empty pages are ignored without a refresh.
        if (mDatas != null && mDatas.size() > 0) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.addAll(mDatas);
            notifyDataSetChanged();
        }
    }
}
