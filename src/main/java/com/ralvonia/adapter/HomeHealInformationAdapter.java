/*
 * Binds health articles to a RecyclerView, each item showing a picture, title and summary. A tap
 * passes the article URL and title to Utils.gotoNewsDetails. Data is replaced as a whole through
 * setData, which swaps in a null-safe list and refreshes every item.
 */
package com.ralvonia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.Utils;
import com.bumptech.glide.Glide;
import com.ralvonia.doctor.R;
import com.ralvonia.domain.HomeInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页健康资讯列表: picture, title and summary of each article; a tap opens the article.
 */
public class HomeHealInformationAdapter extends RecyclerView.Adapter<HomeHealInformationAdapter.ViewHolder> {

    /**
     * Starts empty so that getItemCount returns 0 before setData is first called.
     */
    private List<HomeInformation> data = new ArrayList<>();

    public void setData(List<HomeInformation> data) {
        // A null argument becomes an empty list. A non-null list is kept by reference, so the
        // caller's later changes appear only after another notify.
        this.data = data == null ? new ArrayList<HomeInformation>() : data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_health_information, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeInformation information = data.get(position);
        holder.titleTv.setText(information.getTitle());
        holder.contentTv.setText(information.getContent());
        // On a failed load the default banner drawable is shown, and dontAnimate turns off the
        // transition when the picture is set.
        Glide.with(holder.itemView.getContext()).load(information.getPic())
                .error(R.drawable.img_banner_default)
                .dontAnimate()
                .into(holder.picIv);
        // information is captured per bind, and the listener is replaced on every bind, so a
        // recycled item always opens its current article. The false argument is passed as is.
        holder.itemView.setOnClickListener(v ->
                Utils.gotoNewsDetails(v.getContext(), information.getUrl(), information.getTitle(), false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the three views once when the holder is created, so binding only sets their
     * content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picIv;
        TextView titleTv;
        TextView contentTv;

        ViewHolder(View itemView) {
            super(itemView);
            picIv = (ImageView) itemView.findViewById(R.id.iv_health_information_pic);
            titleTv = (TextView) itemView.findViewById(R.id.tv_health_information_title);
            contentTv = (TextView) itemView.findViewById(R.id.tv_health_information_content);
        }
    }
}
