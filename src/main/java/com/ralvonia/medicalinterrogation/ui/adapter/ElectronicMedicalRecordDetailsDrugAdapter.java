/*
 * Lists the drugs of one prescription, numbering each row and building its title from name,
 * packing, and amount with unit. Usage text is shown in an ExpandableTextView. The adapter listens
 * to every row's expand and shrink events and saves the state per position in expandStates.
 * convert feeds that state back so recycled views keep whether they were open. The width passed to
 * the text view is measured from a bound row after layout.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalPrescriptionDrugInfo;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 电子处方单 药品清单 电子病历药品清单
 */
public class ElectronicMedicalRecordDetailsDrugAdapter extends CommonAdapter<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean> implements ExpandableTextView.OnExpandListener {

    /**
     * 记录位置/展开状态
     */
    private SparseArray<Integer> expandStates = new SparseArray<>();

    /**
     * Stays zero until the runnable posted in convert records the measured width, so rows bound
     * before then pass 0 to updateForRecyclerView.
     */
    private int contentWidth=0;

    protected ElectronicMedicalRecordDetailsDrugAdapter(Context context, List<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean> datas) {
        super(context, R.layout.recycle_item_electronic_medical_record_detail_drug_list, datas);
    }


    @Override
    protected void convert(ViewHolder holder, ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean drugListBean, int position) {

        holder.setText(R.id.drugNameTV, (position + 1) + "、" + describeDrug(drugListBean));

        // post defers the read until the view has been laid out, since getWidth would still return
        // 0 before that.
        if (contentWidth == 0) {
            holder.getView(R.id.instructionsForUseTV).post(new Runnable() {
                @Override
                public void run() {
                    contentWidth = holder.getView(R.id.instructionsForUseTV).getWidth();
                }
            });
        }

        ExpandableTextView instructionsForUseTV = holder.getView(R.id.instructionsForUseTV);
        // The position tag is how onExpand and onShrink know which entry of expandStates to
        // update. A position never stored reads as null and is passed as state 0.
        instructionsForUseTV.setTag(position);
        instructionsForUseTV.setExpandListener(this);
        Integer integer = expandStates.get(position);
        instructionsForUseTV.updateForRecyclerView(drugListBean.getDesInfo(), contentWidth, integer == null ? 0 : integer);

        // This setText runs after updateForRecyclerView and replaces the view's text, using
        // getDosage when getDesInfo is empty.
        if (!TextUtils.isEmpty(drugListBean.getDesInfo())){
            holder.setText(R.id.instructionsForUseTV,drugListBean.getDesInfo());
        }else {
            holder.setText(R.id.instructionsForUseTV,drugListBean.getDosage());

        }


    }

    @Override
    public void onExpand(ExpandableTextView view) {
        Object tag = view.getTag();
        // Views without an Integer tag are ignored.
        if (tag != null && tag instanceof Integer) {
            expandStates.put(((Integer) tag), ((ExpandableTextView) view)
                    .getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof Integer) {
            expandStates.put(((Integer) tag), ((ExpandableTextView) view)
                    .getExpandState());
        }
    }

    /**
     * 描述内容
     */
    private String describeDrug(ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean drug) {

        StringBuilder drugBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(drug.getProductName())) {
            drugBuilder.append(drug.getProductName());
            drugBuilder.append("，");
        }

        if (!TextUtils.isEmpty(drug.getPacking())) {
            drugBuilder.append(drug.getPacking());
            drugBuilder.append("，");
        }

        drugBuilder.append(drug.getAmount() + drug.getUnit());
        drugBuilder.append("，");


        String drugInfo = drugBuilder.toString();

        if (TextUtils.isEmpty(drugInfo)) {
            return "";
        } else {
            // Each present part is followed by a full-width comma, and the last character is cut
            // off. For example, product name A, empty packing and an amount with unit reading 2盒
            // build A，2盒，, which returns A，2盒.
            return drugInfo.substring(0, drugInfo.length() - 1);
        }


    }


}
