package com.jk.imlib.utils;

import android.support.v7.widget.RecyclerView;

import com.norletia.im.core.message.conversation.ABCConversation;

import java.util.List;

/**
 * Keeps a shown conversation list up to date with one changed conversation.
 */
public class JKConversationUtils {

    /**
     * The changed conversation replaces the one with the same id and type and moves to the top
     * (a new one is added there); the list is then shown again.
     */
    public static void changeConversation(List<ABCConversation> conversations, ABCConversation conversation,
                                          RecyclerView.Adapter adapter) {
        if (conversations == null || conversation == null) {
            return;
        }
        for (int i = 0; i < conversations.size(); i++) {
            ABCConversation c = conversations.get(i);
            if (c.getConversationId() != null && c.getConversationId().equals(conversation.getConversationId())
                    && c.getConversationType() == conversation.getConversationType()) {
                conversations.remove(i);
                break;
            }
        }
        conversations.add(0, conversation);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
