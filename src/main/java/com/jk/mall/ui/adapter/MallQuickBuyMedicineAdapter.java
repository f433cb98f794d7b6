/*
 * Lists medicines for quick purchase in a RecyclerView, one mall_item_quick_buy_medicine row per
 * MallSymptomNameBean. setDatas supplies the picture directory and the list together, and
 * onBindViewHolder builds each image URL from that directory. Each row shows the item name and a
 * picture loaded by Glide, with a default image while loading or on failure. A tap passes the
 * parent, the row, the holder, the position and the bean to the OnItemClickListener.
 */
package com.jk.mall.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.jk.mall.R;
import com.jk.mall.R2;
import com.jk.mall.model.MallSymptomNameBean;
import com.jk.mall.net.Urls;

import java.util.List;

/**
 * 描述：快买药列表
 */
public class MallQuickBuyMedicineAdapter extends RecyclerView.Adapter<MallQuickBuyMedicineAdapter.VH> {

    private List<MallSymptomNameBean> medicines;
    private OnItemClickListener itemClickListener;
    /**
     * Directory segment placed between the medicine image host and each file name; set only
     * through setDatas.
     */
    private String picDir;

    public MallQuickBuyMedicineAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDatas(String picDir, List<MallSymptomNameBean> medicines) {
        this.picDir = picDir;
        this.medicines = medicines;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_item_quick_buy_medicine, parent, false);
        return new VH(itemView, parent);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final MallSymptomNameBean medicine = medicines.get(position);
        // Builds the URL as base + picDir + "/" + picName + ".jpg"; for example, picDir "cold" and
        // picName "a1" give the base followed by cold/a1.jpg.
        final String mallPicUrl = Urls.mall_medic_img.getBaseUrl() + picDir + "/" + medicine.getPicName() + ".jpg";
        // The placeholder and error image are the same default, so a failed load still replaces
        // whatever picture the recycled row held.
        Glide.with(holder.itemView.getContext())
                .load(mallPicUrl)
                .placeholder(R.mipmap.img_medicine_default)//占位图
                .error(R.mipmap.img_medicine_default)//错误图
                .into(holder.mallMedicineClassIV);
        holder.mallMedicineNameTV.setText(medicine.getItemName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.parentView, holder.itemView, holder, position, medicine);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Stays zero until setDatas supplies a list, so no row is bound before picDir has been
        // set.
        return medicines != null ? medicines.size() : 0;
    }

    public static class VH extends RecyclerView.ViewHolder {

        View parentView;

        @BindView(R2.id.mallMedicineClassIV)
        ImageView mallMedicineClassIV;
        @BindView(R2.id.mallMedicineNameTV)
        TextView mallMedicineNameTV;

        public VH(View itemView, View parentView) {
            super(itemView);
            this.parentView = parentView;
            ButterKnife.bind(this, itemView);
        }


    }
}
