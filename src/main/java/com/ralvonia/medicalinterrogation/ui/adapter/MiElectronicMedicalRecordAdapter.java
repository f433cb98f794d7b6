/*
 * Shows electronic medical records, one row per record with doctor, hospital, department,
 * formatted creation date, chief complaint and diagnosis. Each row reports three actions to the
 * single OnSendEmailDeleteListener given at construction: delete after a confirmation dialog,
 * email through an address dialog, and open the detail. The adapter performs none of these
 * operations itself; it only gathers input and says which record was chosen.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.MiElectronicMedicalRecord;
import com.ralvonia.medicalinterrogation.ui.dialog.MiConfirmDialog;
import com.ralvonia.medicalinterrogation.ui.dialog.MiSendEmailDialog;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class MiElectronicMedicalRecordAdapter extends CommonAdapter<MiElectronicMedicalRecord> {

    private OnSendEmailDeleteListener listener;
    /**
     * Kept so the delete and email dialogs are built from the context the adapter was created
     * with.
     */
    private Context context;

    public MiElectronicMedicalRecordAdapter(Context context, List<MiElectronicMedicalRecord> list, OnSendEmailDeleteListener listener) {
        super(context, R.layout.mi_item_electronic_medical_record, list);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final MiElectronicMedicalRecord record, int position) {
        viewHolder.setText(R.id.nameTV, record.getDoctorName());
        viewHolder.setText(R.id.hospitalTV, record.getDoctorHospitalName());
        viewHolder.setText(R.id.departmentTV, record.getDepartmentName());
        viewHolder.setText(R.id.dateTV, DateUtils.formatDate(record.getCreateTime()));
        viewHolder.setText(R.id.chiefComplaintTV, record.getChiefComplaint());
        viewHolder.setText(R.id.diagnosisTV, record.getDiagnosis());

        viewHolder.setOnClickListener(R.id.deleteTV, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is reported only after the user confirms. The dialog is dismissed first,
                // then onDelete receives the whole record.
                new MiConfirmDialog(context, "是否确认删除该病历？", "取消", "确认") {
                    @Override
                    public void confirm(Dialog mDialog) {
                        mDialog.dismiss();
                        listener.onDelete(record);
                    }

                    @Override
                    public void onCancel(Dialog mDialog) {
                        mDialog.dismiss();
                    }
                }.show();
            }
        });

        viewHolder.setOnClickListener(R.id.sendEmailTV, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MiSendEmailDialog(context) {
                    @Override
                    public void send(String email) {
                        // An empty address shows a toast and leaves the dialog open for another
                        // try. A non-empty one is passed on with the record's medicalHistoryCode,
                        // and then the dialog closes.
                        if (!TextUtils.isEmpty(email)) {
                            listener.onSendEmail(record.getMedicalHistoryCode(), email);
                            dismiss();
                        } else {
                            ToastUtil.showShort(ContextManager.getContext(), R.string.mi_email_empty);
                        }
                    }
                }.show();

            }
        });

        viewHolder.setOnClickListener(R.id.itemElectronicLL, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row body asks for the detail, identified by both the record code and
                // its askId.
                listener.onJumpDetail(record.getMedicalHistoryCode(), record.getAskId());
            }
        });


    }


    /**
     * All three callbacks go to the same instance, which the row click handlers call directly.
     */
    public interface OnSendEmailDeleteListener {
        void onSendEmail(String recordCode, String email);

        void onDelete(MiElectronicMedicalRecord record);

        void onJumpDetail(String medicalNo, String askId);
    }

}
