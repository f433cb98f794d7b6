/*
 * Binds drugs to a horizontal RecyclerView, each item showing nameCN and a picture loaded with
 * Picasso. The default product drawable is shown when there is no URL, while the load is in
 * progress, or when it fails. Clicks go to an optional OnItemClickLitener with the item view and
 * its current layout position. The drug list is made null-safe in the constructor.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralix.httpresponse.DiseaseCardResponse;
import com.ralvonia.doctor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药方案里的药品(横向一行): 图片和名称; 点击交给 OnItemClickLitener
 */
public class MedicinePlanRecycleViewAdapter extends RecyclerView.Adapter<MedicinePlanRecycleViewAdapter.ViewHolder> {

    /**
     * Receives the tapped item view and the position it had at the moment of the click.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<DiseaseCardResponse.Durgxmllist> drugs;
    private OnItemClickLitener onItemClickLitener;

    public MedicinePlanRecycleViewAdapter(Context context, List<DiseaseCardResponse.Durgxmllist> drugs) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never meet null.
        this.drugs = drugs == null ? new ArrayList<DiseaseCardResponse.Durgxmllist>() : drugs;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.medicine_plan_drug_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DiseaseCardResponse.Durgxmllist drug = drugs.get(position);
        holder.nameTv.setText(drug.nameCN);
        // The else branch sets the default image directly, so a recycled item does not keep the
        // previous drug's picture when the new drug has no URL.
        if (!TextUtils.isEmpty(drug.pictureUrl)) {
            Picasso.with(context).load(drug.pictureUrl).placeholder(R.drawable.product_default)
                    .error(R.drawable.product_default).into(holder.drugImage);
        } else {
            holder.drugImage.setImageResource(R.drawable.product_default);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after items are bound; when
                // none is set, taps do nothing.
                if (onItemClickLitener != null) {
                    // getLayoutPosition is read when the click happens rather than using the bound
                    // position, so it stays correct after items move without a rebind.
                    onItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drugs.size();
    }

    /**
     * Looks up the image and name views once per created holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView drugImage;
        TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            drugImage = (ImageView) itemView.findViewById(R.id.iv_drug_img);
            nameTv = (TextView) itemView.findViewById(R.id.tv_drug_name);
        }
    }
}
