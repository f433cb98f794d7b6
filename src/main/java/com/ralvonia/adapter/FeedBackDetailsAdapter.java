/*
 * Lists the user's feedback entries, each with a receive date, the user's opinion and the reply.
 * Rows use the holder pattern: the three text views are looked up once when a row is inflated,
 * stored in the view's tag, and reused on later binds. The list is raw, and each element is cast
 * to MessageCenter when it is bound.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.domain.MessageCenter;

import java.util.List;

/**
 * 我的反馈：每条是用户的意见和客服的回复，带接收时间
 */
public class FeedBackDetailsAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Raw list: every element must be a MessageCenter, otherwise the cast in getView throws
     * ClassCastException.
     */
    private final List feedBacks;

    public FeedBackDetailsAdapter(Context context, List feedBacks) {
        this.context = context;
        this.feedBacks = feedBacks;
    }

    @Override
    public int getCount() {
        return feedBacks == null ? 0 : feedBacks.size();
    }

    @Override
    public Object getItem(int position) {
        return feedBacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_back_details, parent, false);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.tv_feed_back_date);
            holder.opinion = (TextView) convertView.findViewById(R.id.tv_feed_back_opinion);
            holder.reply = (TextView) convertView.findViewById(R.id.tv_feed_back_reply);
            // Storing the holder in the tag lets the else branch skip findViewById for recycled
            // rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageCenter feedBack = (MessageCenter) feedBacks.get(position);
        holder.date.setText(feedBack.getReceiveDate());
        holder.opinion.setText(feedBack.getOpinionComment());
        holder.reply.setText(feedBack.getReplyComment());
        return convertView;
    }

    /**
     * Caches the row's three text views so that binding only sets their text.
     */
    private static class ViewHolder {
        TextView date;
        TextView opinion;
        TextView reply;
    }
}
