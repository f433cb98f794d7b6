/*
 * Lists recommended drugs, each with a 1-based number, its name and its packing specification. A
 * displayMode of 1 also shows the price through PriceUtils and the amount as "x" followed by the
 * count. Any other value hides both views with GONE, so they take no space.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.MiRecommendedMedicineUsedList;
import com.ralvonia.medicalinterrogation.utils.PriceUtils;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class MiRecommendDrugListAdapter extends CommonAdapter<MiRecommendedMedicineUsedList.Drug> {
    private int displayMode;

    protected MiRecommendDrugListAdapter(Context context, List<MiRecommendedMedicineUsedList.Drug> datas, int displayMode) {
        super(context, R.layout.mi_prescription_content_item, datas);
        this.displayMode = displayMode;
    }

    @Override
    protected void convert(ViewHolder holder, MiRecommendedMedicineUsedList.Drug drug, int position) {
        // Position 0 with product name A shows "1.A".
        holder.setText(R.id.tv_prescription_drug_name, (position + 1) + "." + drug.productName);
        holder.setText(R.id.tv_prescription_drug_pack, "规格：" + drug.packing);

        TextView priceTV = holder.getView(R.id.priceTV);
        TextView amountTV = holder.getView(R.id.amountTV);
        // Both visibilities are set on every bind, because holders are reused between rows.
        if (displayMode == 1) {
            priceTV.setVisibility(View.VISIBLE);
            amountTV.setVisibility(View.VISIBLE);

            priceTV.setText(PriceUtils.formatPrice(drug.ourPrice));
            amountTV.setText("x" + drug.amount);
        } else {
            priceTV.setVisibility(View.GONE);
            amountTV.setVisibility(View.GONE);
        }
    }
}
