/*
 * Shows images loaded by Glide from URL strings, with a default picture while loading and when a
 * load fails, and with animation turned off.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class MiProblemDetailsAdapter extends CommonAdapter<String> {

    public MiProblemDetailsAdapter(Context context, final List datas) {
        super(context, R.layout.mi_recycle_item_problem_details, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, String url, int position) {
        Glide.with(mContext).load(url).error(R.mipmap.mi_problem_detail_default)
                .placeholder(R.mipmap.mi_problem_detail_default).dontAnimate()
                .into(viewHolder.getImageView(R.id.photoIV));
    }


    @Override
    public void setDatas(List<String> datas) {
        // A null list keeps the rows but still refreshes; otherwise the existing list is cleared
        // and refilled in place.
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
