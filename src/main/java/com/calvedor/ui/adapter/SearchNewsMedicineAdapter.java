/*
 * Binds each Medicine to an item_search_news_medicine row. It loads the picture with Glide, using
 * a default drawable while loading and on error, and fills the name and indication text. It then
 * picks one of two price layouts, depending on whether the item is prescription-only.
 */
package com.calvedor.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.calvedor.ui.model.Medicine;

import java.util.List;

public class SearchNewsMedicineAdapter extends CommonAdapter<Medicine> {

    public SearchNewsMedicineAdapter(Context context, List<Medicine> datas) {
        super(context, R.layout.item_search_news_medicine, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Medicine medicine, int position) {
        Glide.with(holder.getConvertView().getContext())
                .load(medicine.getPic())
                .error(R.drawable.default_medicine)
                .placeholder(R.drawable.default_medicine)
                .into(holder.getImageView(R.id.medicinePicIV));
        holder.setText(R.id.medicineNameTV, medicine.getName());

        // Prescription items hide the market price and show a notice at size 14. Other items show
        // the formatted price at size 17 and the market price. Each branch sets both visibility
        // and text size, so a reused row bound earlier to the other kind does not keep that kind's
        // settings.
        if (medicine.isRx()) {
            holder.setVisible(R.id.medicineMarketPriceTV, false);
            holder.setText(R.id.medicinePriceTV, "该药品为处方药，点击查看详情");
            ((TextView) holder.getView(R.id.medicinePriceTV)).setTextSize(14);
        } else {
            holder.setVisible(R.id.medicineMarketPriceTV, true);
            holder.setText(R.id.medicinePriceTV, "¥" + StringUtils.numberFormat(medicine.getPrice()));
            ((TextView) holder.getView(R.id.medicinePriceTV)).setTextSize(17);
            holder.setText(R.id.medicineMarketPriceTV,
                    "¥" + StringUtils.numberFormat(medicine.getMarketPrice()));
            ((TextView) holder.getView(R.id.medicineMarketPriceTV)).getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // This label is set for both kinds of item, after the branch.
        holder.setText(R.id.medicineEffectTV, "主治：" + medicine.getEffect());
    }
}
