/*
 * Lists patient records, marks the one passed in at construction as selected, and reports edit and
 * choose clicks to a listener. The base adapter inflates each row and passes the record at that
 * position to bindItem. bindItem sets the selection icon and label, the default badge, the name,
 * the sex with age, and the relation. Holders read the adapter's listener and data list directly
 * because they are inner-class instances.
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

/**
 * description: 常用就诊人列表
 */
public class ChoosePatientRecordAdapter extends BaseRecyclerAdapter<ChoosePatientRecordAdapter.ViewHolder, PatientRecord> {
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.patientNameTV)
        TextView patientNameTV;
        @BindView(R.id.patientSexAndAgeTV)
        TextView patientSexAndAgeTV;
        @BindView(R.id.relationshipTV)
        TextView relationshipTV;
        @BindView(R.id.defaultTV)
        TextView defaultTV;
        @BindView(R.id.defaultPatientIV)
        ImageView defaultPatientIV;
        @BindView(R.id.defaultPatientTV)
        TextView defaultPatientTV;
        @BindView(R.id.editRecordTV)
        TextView editRecordTV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // With no listener, no click handlers are attached and the row is display-only.
            if (listener == null) {
                return;
            }
            //编辑就诊人
            editRecordTV.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION after the row is removed or while a
                // changed list is not yet laid out; data.get(-1) would then throw, so such clicks
                // are dropped.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.editPatientRecord(data.get(getAdapterPosition()));
            });
            //选择就诊人
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.choosePatient(data.get(getAdapterPosition()));
            });
        }
    }


    private AdapterListener listener;
    /**
     * Fixed at construction; this class never reassigns it, so the marked row changes only with a
     * new adapter.
     */
    private PatientRecord selectedRecord;

    public ChoosePatientRecordAdapter(PatientRecord selectedRecord, AdapterListener listener) {
        this.listener = listener;
        this.selectedRecord = selectedRecord;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(ViewHolder holder, PatientRecord item, int position) {
        Context context = holder.defaultPatientIV.getContext();
        // Compared with equals, so the mark depends on PatientRecord's equality rather than on
        // identity.
        if (item.equals(selectedRecord)) {
            Glide.with(context).load(R.mipmap.mi_btn_invoice_sel).into(holder.defaultPatientIV);
            holder.defaultPatientTV.setText("已选择");
            holder.defaultPatientTV.setTextColor(context.getResources().getColor(R.color.mi_color_1e9bff));
        } else {
            Glide.with(holder.defaultPatientIV.getContext()).load(R.mipmap.mi_btn_invoice_unsel).into(holder.defaultPatientIV);
            holder.defaultPatientTV.setText("选择该就诊人");
            holder.defaultPatientTV.setTextColor(context.getResources().getColor(R.color.mi_color_black));
        }
        // Visibility is set in both cases because holders are reused; a badge hidden for an
        // earlier row must be shown again when needed.
        holder.defaultTV.setVisibility(item.defaultPatient() ? View.VISIBLE : View.GONE);
        holder.patientNameTV.setText(item.getName());
        // mi_sex_and_age is used as a format string with two arguments, the sex label first and
        // the age text second.
        holder.patientSexAndAgeTV.setText(String.format(context.getResources().getString(R.string.mi_sex_and_age), item.getSexEnum().getStringValue(), item.getAgeView()));
        holder.relationshipTV.setText(item.getRelationView());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_choose_patient_list_item;
    }

    public interface AdapterListener {
        /**
         * 编辑就诊人
         *
         * @param item 选择的item
         */
        void editPatientRecord(PatientRecord item);

        /**
         * 选择就诊人，确认问诊人
         *
         * @param item 选择的item
         */
        void choosePatient(PatientRecord item);
    }
}
