/*
 * Holds one conversation row's views and fills them from a conversation: avatar, title,
 * last-message summary, unread badge and time. Row clicks report the adapter position to the
 * supplied listener.
 */
package com.jk.imlib.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.util.DateUtil;
import com.bumptech.glide.Glide;
import com.jk.imlib.utils.IMUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConversationsViewHolder extends RecyclerView.ViewHolder{
    private CircleImageView avatarView;
    private TextView contentView;
    private TextView titleView;
    private TextView unreadView;
    private TextView timeView;
    private TextView groupView;

    /**
     * Looks up the views once per holder so bindData can reuse them on each recycle.
     */
    public ConversationsViewHolder(View itemView, ConversationsAdapter.OnItemClickListener listener) {
        super(itemView);
        avatarView = (CircleImageView) itemView.findViewById(R.id.profile_image);
        contentView=(TextView)itemView.findViewById(R.id.tv_content);
        titleView=(TextView)itemView.findViewById(R.id.tv_title);
        unreadView=(TextView)itemView.findViewById(R.id.tv_un_read);
        timeView=(TextView)itemView.findViewById(R.id.tv_time);
        groupView=(TextView)itemView.findViewById(R.id.tv_group);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at click time, so the position stays correct after the
                // row is reused for another item.
                listener.onItemClick(getLayoutPosition());
            }
        });
    }


    /**
     * Called on every bind, and it overwrites each shown field so recycled rows carry no old
     * values.
     */
    public void bindData(ABCConversation conversation) {

        Glide.with(avatarView.getContext()).load(conversation.getPortraitUrl()).asBitmap().into(avatarView);
         // A null or empty title is shown as an empty string.
         titleView.setText(TextUtils.isEmpty(conversation.getConversationTitle()) ? "" : conversation.getConversationTitle());
        IMUtil.setMsgSimpleShowTxt(conversation.getMessage(), contentView);

        // The badge shows only for a non-zero count, as its decimal value, and is removed from
        // layout otherwise.
        if (conversation.getUnreadMessageCount() != 0) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(String.valueOf(conversation.getUnreadMessageCount()));
        } else {
            unreadView.setVisibility(View.GONE);
        }


       timeView.setText(DateUtil.getTimeData(conversation.getTime()));


    }
}
