/*
 * Lists messages, each with a date, title, optional picture and content, using a holder cached in
 * each row's tag. Elements of the raw list are cast to MessageCenter. The picture view is hidden
 * when the message has no icon URL; otherwise it is loaded through Glide, with the app icon as
 * both placeholder and error image.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvonia.doctor.R;
import com.ralvonia.domain.MessageCenter;

import java.util.List;

/**
 * 健康资讯 / 系统消息 / 药店活动的消息列表：接收时间、标题、图片、内容
 */
public class HealthAskDetailsAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Raw list: elements must be MessageCenter instances, or the cast in getView fails.
     */
    private final List messages;

    public HealthAskDetailsAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_health_ask_details, parent, false);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.tv_health_ask_date);
            holder.title = (TextView) convertView.findViewById(R.id.tv_health_ask_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_health_ask_icon);
            holder.content = (TextView) convertView.findViewById(R.id.tv_health_ask_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageCenter message = (MessageCenter) messages.get(position);
        holder.date.setText(message.getReceiveDate());
        holder.title.setText(message.getTitle());
        holder.content.setText(message.getContent());
        // Both branches set the visibility because a recycled row may have been hidden by an
        // earlier message without an icon; a row reused from such an entry would otherwise stay
        // GONE. TextUtils.isEmpty treats null and an empty string alike.
        if (TextUtils.isEmpty(message.getIconUrl())) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            // Starting a new Glide load into the same view replaces any request still pending on
            // it, so a recycled row does not receive the previous message's picture late.
            Glide.with(context).load(message.getIconUrl()).placeholder(R.drawable.icon).error(R.drawable.icon)
                    .into(holder.icon);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView date;
        TextView title;
        ImageView icon;
        TextView content;
    }
}
