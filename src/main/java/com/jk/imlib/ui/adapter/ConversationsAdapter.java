/*
 * Keeps its own copy of the conversations and binds each one to a row inflated from
 * im_item_conversation. Every view holder gets the same click listener, which reports a position,
 * and getItem turns that position back into the conversation.
 */
package com.jk.imlib.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norletia.im.R;
import com.norletia.im.core.message.conversation.ABCConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain conversation list of the IM kit; a tap hands the row's position to the listener.
 */
public class ConversationsAdapter extends RecyclerView.Adapter<ConversationsViewHolder> {

    private final List<ABCConversation> conversations = new ArrayList<>();
    private final OnItemClickListener listener;

    public ConversationsAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list with a copy of the given one, and null empties it. Every row is
     * redrawn because no per-item change is computed.
     */
    public void setConversations(List<ABCConversation> list) {
        conversations.clear();
        if (list != null) {
            conversations.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public ABCConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public ConversationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        return new ConversationsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_item_conversation, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ConversationsViewHolder holder, int position) {
        holder.bindData(conversations.get(position));
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
