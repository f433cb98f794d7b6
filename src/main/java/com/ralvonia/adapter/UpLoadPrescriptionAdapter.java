/*
 * Shows the chosen prescription image paths in a RecyclerView grid, loaded by Glide. While fewer
 * than MAX_COUNT images are held, one extra add cell follows them. A position below datas.size()
 * is an image cell, and the position just past the images is the add cell. The adapter only
 * reports taps: OnItemClickListener receives the position, and an add tap is the one whose
 * position equals getDatas().size(). Images change only through setDatas.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvonia.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算页上传的处方图片: 最多5张, 不满5张时最后一格是添加
 */
public class UpLoadPrescriptionAdapter extends RecyclerView.Adapter<UpLoadPrescriptionAdapter.ViewHolder> {

    public static final int MAX_COUNT = 5;

    private Context context;
    private List<String> datas;
    private OnItemClickListener onItemClickListener;

    public UpLoadPrescriptionAdapter(Context context, List<String> datas) {
        this.context = context;
        // A null list becomes an empty one, so the first bind shows only the add cell.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> datas) {
        // Copies the given list, so later edits by the caller do not change what is shown; a null
        // argument throws.
        this.datas = new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_image_gridview, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.deleteIV.setVisibility(View.GONE);
        if (position < datas.size()) {
            holder.prescriptionIV.setBackgroundColor(0);
            Glide.with(context).load(datas.get(position)).into(holder.prescriptionIV);
        } else {
            // 添加
            holder.prescriptionIV.setImageDrawable(null);
            holder.prescriptionIV.setBackgroundColor(0xFFDDDDDD);
        }
        // getAdapterPosition is read at tap time instead of capturing position, so the reported
        // index stays correct if items move after binding.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 3 images there are 4 cells, the last one being the add cell; with 5 or more images
        // there are exactly 5 cells and no add cell.
        return datas.size() < MAX_COUNT ? datas.size() + 1 : MAX_COUNT;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView prescriptionIV;
        ImageView deleteIV;

        ViewHolder(View itemView) {
            super(itemView);
            prescriptionIV = (ImageView) itemView.findViewById(R.id.prescriptionIV);
            deleteIV = (ImageView) itemView.findViewById(R.id.deleteIV);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
