/*
 * Shows the image URLs in a question's JSONArray of attachments as grid thumbnails loaded with
 * Picasso. icon_product_defoult is used while loading, on error, and for an empty entry.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvonia.doctor.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;

/**
 * 问答详情里提问附带的图片：每项是一个图片地址，网格里显示缩略图
 */
public class AskImageItemAdapter extends BaseAdapter {

    private Context context;
    private JSONArray attachments;

    public AskImageItemAdapter(Context context, JSONArray attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public int getCount() {
        // A null array gives a count of 0, so getView is never asked for a row.
        return attachments == null ? 0 : attachments.length();
    }

    @Override
    public Object getItem(int position) {
        return attachments.optString(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ask_image, parent, false);
        }
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivAskImage);
        // optString returns "" when the index holds no value, which goes to the placeholder
        // branch.
        String url = attachments.optString(position);
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.icon_product_defoult)
                    .error(R.drawable.icon_product_defoult)
                    .into(ivImage);
        } else {
            // Setting the placeholder here also clears a picture left on a recycled view.
            ivImage.setImageResource(R.drawable.icon_product_defoult);
        }
        return convertView;
    }
}
