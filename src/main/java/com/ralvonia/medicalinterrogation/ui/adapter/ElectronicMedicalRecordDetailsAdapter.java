/*
 * Shows electronic medical record details as name and content pairs, one per row, writing each
 * entry's getName and getContent into the row's two text views.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalRecordDetails;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 电子病历的细节展示
 */
public class ElectronicMedicalRecordDetailsAdapter extends CommonAdapter<ElectronicMedicalRecordDetails> {


    public ElectronicMedicalRecordDetailsAdapter(Context context, List<ElectronicMedicalRecordDetails> datas) {
        super(context, R.layout.recycle_item_electronic_medical_record_detail, datas);
    }


    @Override
    protected void convert(ViewHolder holder, ElectronicMedicalRecordDetails electronicMedicalRecordDetails, int position) {

        // No empty check is made here, so whatever the getters return is set as it stands.
        holder.setText(R.id.nameTV, electronicMedicalRecordDetails.getName());

        holder.setText(R.id.contentTV, electronicMedicalRecordDetails.getContent());


    }


}
