/*
 * Binds each MessageCenterBean to one row of item_message_center: an icon resource, a title,
 * content, a time, and a new-message badge that is shown or hidden by isNewMsg. getView inflates a
 * row only when the list offers no recycled view. It caches the five child views in a ViewHolder
 * stored as the row's tag. Every field is rebound on each call, so a reused row never keeps
 * another category's values. A null list shows as zero rows.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.domain.MessageCenterBean;

import java.util.List;

/**
 * 消息中心的分类列表：图标、分类名（tv_message_center_title，页面按它分派点击）、最新内容、时间、新消息红点
 */
public class MessageCenterAdapter extends BaseAdapter {

    private final Context context;
    private final List<MessageCenterBean> beans;

    public MessageCenterAdapter(Context context, List<MessageCenterBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the children are looked up
        // only then, once per row view rather than on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_message_center_icon);
            holder.newMsg = convertView.findViewById(R.id.iv_message_center_new);
            holder.title = (TextView) convertView.findViewById(R.id.tv_message_center_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_message_center_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_message_center_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageCenterBean bean = beans.get(position);
        holder.icon.setImageResource(bean.getIconId());
        // The badge is set in both directions because a recycled row may still show the badge from
        // an earlier position.
        holder.newMsg.setVisibility(bean.isNewMsg() ? View.VISIBLE : View.GONE);
        holder.title.setText(bean.getTitle());
        holder.content.setText(bean.getContent());
        holder.time.setText(bean.getTime());
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        View newMsg;
        TextView title;
        TextView content;
        TextView time;
    }
}
