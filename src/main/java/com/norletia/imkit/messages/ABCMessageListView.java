package com.norletia.imkit.messages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list of a chat's messages, a RecyclerView that the message adapter fills.
 */
public class ABCMessageListView extends RecyclerView {

    public ABCMessageListView(Context context) {
        super(context);
    }

    public ABCMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ABCMessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
