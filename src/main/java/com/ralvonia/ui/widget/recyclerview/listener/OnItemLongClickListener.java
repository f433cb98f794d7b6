package com.ralvonia.ui.widget.recyclerview.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row long click, with the same arguments as OnItemClickListener. Returns whether it consumed the click.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(View parent, View view, RecyclerView.ViewHolder holder, int position, Object data);
}
