/*
 * Lists patient records for choosing, editing and setting a default, with each row showing name,
 * sex and age, relationship and a default marker. bindItem picks the selected or unselected icon,
 * label and text colour from defaultPatient(). The ViewHolder turns taps into AdapterListener
 * calls carrying the record at the tapped position. The adapter changes no records itself and only
 * reports these actions.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;

public class ManagePatientRecordAdapter extends BaseRecyclerAdapter<ManagePatientRecordAdapter.ViewHolder, PatientRecord> {
    private AdapterListener listener;

    public ManagePatientRecordAdapter(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder getViewHolder(View layoutView) {
        return new ViewHolder(layoutView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_choose_patient_list_item;
    }


    @Override
    protected void bindItem(ViewHolder viewHolder, PatientRecord patientRecord, int position) {
        // The context comes from a bound view, so the adapter needs no Context of its own.
        Context context = viewHolder.defaultPatientIV.getContext();
        if (patientRecord.defaultPatient()) {//默认就诊人
            Glide.with(context).load(R.mipmap.mi_btn_invoice_sel).into(viewHolder.defaultPatientIV);
            viewHolder.defaultPatientTV.setText(R.string.mi_default_patient);
            viewHolder.defaultPatientTV.setTextColor(context.getResources().getColor(R.color.mi_color_1e9bff));
        } else {
            Glide.with(viewHolder.defaultPatientIV.getContext()).load(R.mipmap.mi_btn_invoice_unsel).into(viewHolder.defaultPatientIV);
            viewHolder.defaultPatientTV.setText(R.string.mi_set_default_patient);
            viewHolder.defaultPatientTV.setTextColor(context.getResources().getColor(R.color.mi_color_black));
        }
        viewHolder.patientNameTV.setText(patientRecord.getName());
        // mi_sex_and_age is filled with getSexEnum().getStringValue() and getAgeView(), in that
        // order, as its two format arguments.
        viewHolder.patientSexAndAgeTV.setText(String.format(context.getResources().getString(R.string.mi_sex_and_age), patientRecord.getSexEnum().getStringValue(), patientRecord.getAgeView()));
        viewHolder.relationshipTV.setText(patientRecord.getRelationView());
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.ralvonia.doctor.R.layout.mi_recycle_item_mult_use_medicinal)
        TextView relationshipTV;
        @BindView(com.ralvonia.doctor.R.layout.mi_activity_use_medicinal)
        TextView patientSexAndAgeTV;
        @BindView(com.ralvonia.doctor.R.layout.mi_activity_resume_renewal)
        TextView patientNameTV;
        @BindView(com.ralvonia.doctor.R.layout.check_details_activity_long_width_string)
        ImageView defaultPatientIV;
        @BindView(com.ralvonia.doctor.R.layout.check_details_search_item)
        TextView defaultPatientTV;
        @BindView(R.layout.design_navigation_item)
        TextView editRecordTV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // With a null listener the constructor returns before attaching any click handler, so
            // rows are display-only. The check happens once for each holder.
            if (listener == null) return;
            defaultPatientIV.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Tapping the icon of the record that is already default does nothing; otherwise
                // setDefaultPatient receives the record.
                if (data.get(getAdapterPosition()).defaultPatient()) {
                    return;
                }
                listener.setDefaultPatient(data.get(getAdapterPosition()));
            });
            editRecordTV.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.editPatientRecord(data.get(getAdapterPosition()));
            });
            // A tap elsewhere on the row chooses the patient, while taps on the icon and the edit
            // label go to their own handlers.
            view.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.choosePatient(data.get(getAdapterPosition()));
            });
        }
    }

    /**
     * Callbacks for the three row actions, each given the PatientRecord at the tapped position.
     */
    public interface AdapterListener {
        void setDefaultPatient(PatientRecord patientRecord);

        void editPatientRecord(PatientRecord patientRecord);

        void choosePatient(PatientRecord patientRecord);
    }
}
