/*
 * Backs a chat's message RecyclerView with a list whose index 0 holds the newest message. On
 * attach it installs a reversed vertical LinearLayoutManager, so index 0 is drawn at the bottom.
 * addToStart puts an incoming message there and can scroll to it, while addToEnd appends older
 * history above. Each bind resolves the sender's display info through the user-data loader and
 * mirrors the row for the local user's own messages. It then shows either the text or an image
 * through the image loader. Click listeners are read at click time, so they may be set before or
 * after binding.
 */
package com.norletia.imkit.messages;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.mo.ABCIUser;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.commons.ABCUserDataLoader;
import com.norletia.imkit.model.ABCUIMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 消息列表：最新的消息在下标 0，列表倒序布局（最新的在底部）；addToStart 加入新消息，addToEnd 加入更早的消息。
 * 自己发的消息（发送者为 senderId）头像在右侧。
 */
public class ABCMsgListAdapter<MESSAGE extends ABCUIMessage> extends RecyclerView.Adapter<ABCMsgListAdapter.MessageViewHolder> {

    /**
     * The local user's uid; rows whose sender uid equals it are laid out as own messages.
     */
    private final String senderId;
    private final ABCImageLoader imageLoader;
    private final ABCUserDataLoader userDataLoader;
    /**
     * Newest first. getMessageList hands out this same list, so changes made through it need a
     * notify call from the caller.
     */
    private final List<MESSAGE> items = new ArrayList<>();
    /**
     * Null until the adapter is attached to a RecyclerView; addToStart skips scrolling while it is
     * null.
     */
    private RecyclerView.LayoutManager layoutManager;

    private OnMsgClickListener<MESSAGE> msgClickListener;
    private OnMsgLongClickListener<MESSAGE> msgLongClickListener;
    private OnAvatarClickListener<MESSAGE> avatarClickListener;
    private OnMsgStatusViewClickListener<MESSAGE> msgStatusViewClickListener;

    public ABCMsgListAdapter(String senderId, ABCImageLoader imageLoader, ABCUserDataLoader userDataLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
        this.userDataLoader = userDataLoader;
    }

    public interface OnMsgClickListener<MESSAGE extends ABCUIMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMsgLongClickListener<MESSAGE extends ABCUIMessage> {
        void onMessageLongClick(MESSAGE message);
    }

    public interface OnAvatarClickListener<MESSAGE extends ABCUIMessage> {
        void onAvatarClick(MESSAGE message);
    }

    public interface OnMsgStatusViewClickListener<MESSAGE extends ABCUIMessage> {
        void onStatusViewClick(MESSAGE message);
    }

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        this.msgClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        this.msgLongClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> listener) {
        this.avatarClickListener = listener;
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener<MESSAGE> listener) {
        this.msgStatusViewClickListener = listener;
    }

    public List<MESSAGE> getMessageList() {
        return items;
    }

    /**
     * 列表所在 RecyclerView 的布局管理器（倒序），在 setAdapter 时设上
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // reverseLayout true makes position 0 the bottom row, matching the newest-first order of
        // items; this replaces any layout manager the RecyclerView already had.
        layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    public void addToEnd(List<MESSAGE> messages) {
        // Positions of the appended block start at the old size: with 20 items and 10 older
        // messages, range 20..29 is reported.
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void deleteByIds(Long[] ids) {
        List<Long> idList = Arrays.asList(ids);
        // Removal goes through the iterator so the list can shrink while it is walked; rows with a
        // null message are kept.
        Iterator<MESSAGE> iterator = items.iterator();
        while (iterator.hasNext()) {
            ABCMessage message = iterator.next().getMessage();
            if (message != null && idList.contains(message.getMessageId())) {
                iterator.remove();
            }
        }
        // Removed rows can be scattered, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * 替换列表中同一条消息（equals 相同）
     */
    public void updateMessage(MESSAGE message) {
        // indexOf uses equals, which for ABCUIMessage compares the wrapped messages, so a new
        // wrapper of the same message finds the old row; an absent message changes nothing.
        int index = items.indexOf(message);
        if (index >= 0) {
            items.set(index, message);
            notifyItemChanged(index);
        }
    }

    /**
     * 一行里显示的文字：文本消息的内容，其他消息为空
     */
    protected CharSequence getShowText(MESSAGE message) {
        // A null message or content is treated like a non-text message and gives null.
        ABCMessageContent content = message.getMessage() == null ? null : message.getMessage().getMessageContent();
        return content instanceof ABCTextMessage ? ((ABCTextMessage) content).text : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final MESSAGE message = items.get(position);
        // Without a message an empty ABCUserInfo is used, so the uid and name lookups below do not
        // fail.
        ABCIUser fromUser = message.getMessage() == null ? new ABCUserInfo() : message.getFromUser();
        // The loader receives the sender uid plus the user info carried in the content; when it
        // returns non-null, that info replaces fromUser for name and avatar.
        ABCUserInfo info = userDataLoader == null ? null : userDataLoader.getUserInfoData(fromUser.getUid(),
                message.getMessage() == null || message.getMessage().getMessageContent() == null ? null : message.getMessage().getMessageContent().getUserInfo());
        ABCIUser shown = info != null ? info : fromUser;
        // Own messages get RTL direction, which mirrors the row so the avatar sits on the right; a
        // null senderId makes every row LTR.
        boolean mine = senderId != null && senderId.equals(fromUser.getUid());
        holder.itemView.setLayoutDirection(mine ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        holder.nameTV.setText(shown.getDisplayName());
        if (imageLoader != null) {
            imageLoader.loadAvatarImage(holder.avatarIV, shown);
        }

        ABCMessageContent content = message.getMessage() == null ? null : message.getMessage().getMessageContent();
        if (content instanceof ABCImageMessage) {
            ABCImageMessage image = (ABCImageMessage) content;
            // Image source order: local thumbnail path, then thumbnail URL, then the full image
            // URL.
            String path = !TextUtils.isEmpty(image.getThumbPath()) ? image.getThumbPath()
                    : !TextUtils.isEmpty(image.getThumbUrl()) ? image.getThumbUrl() : image.getUrl();
            holder.textTV.setVisibility(View.GONE);
            holder.imageIV.setVisibility(View.VISIBLE);
            if (imageLoader != null) {
                // Ratio is width/height, e.g. 800x600 gives 1.333; a height of 0 sends 0 rather
                // than dividing.
                imageLoader.loadImage(holder.imageIV, path, image.getHeight() == 0 ? 0 : (float) image.getWidth() / image.getHeight());
            }
        } else {
            holder.imageIV.setVisibility(View.GONE);
            holder.textTV.setVisibility(View.VISIBLE);
            // Also reached by messages with no content; setting text here clears what a recycled
            // holder showed before.
            holder.textTV.setText(getShowText(message));
        }

        // Listeners are set on every bind because holders are recycled; each lambda captures this
        // row's message.
        holder.bubble.setOnClickListener(v -> {
            if (msgClickListener != null) {
                msgClickListener.onMessageClick(message);
            }
        });
        holder.bubble.setOnLongClickListener(v -> {
            if (msgLongClickListener != null) {
                msgLongClickListener.onMessageLongClick(message);
            }
            // Returning true consumes the long press, so the bubble's plain click listener does
            // not also fire.
            return true;
        });
        holder.avatarIV.setOnClickListener(v -> {
            if (avatarClickListener != null) {
                avatarClickListener.onAvatarClick(message);
            }
        });
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarIV;
        TextView nameTV;
        View bubble;
        TextView textTV;
        ImageView imageIV;

        MessageViewHolder(View itemView) {
            super(itemView);
            avatarIV = itemView.findViewById(R.id.msg_avatar);
            nameTV = itemView.findViewById(R.id.msg_name);
            bubble = itemView.findViewById(R.id.msg_bubble);
            textTV = itemView.findViewById(R.id.msg_text);
            imageIV = itemView.findViewById(R.id.msg_image);
        }
    }
}
