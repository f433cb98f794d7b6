package com.ralvonia.ui.widget.recyclerview.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row click: parent is the RecyclerView, view the clicked row, data the row's item.
 */
public interface OnItemClickListener {
    void onItemClick(View parent, View view, RecyclerView.ViewHolder holder, int position, Object data);
}
