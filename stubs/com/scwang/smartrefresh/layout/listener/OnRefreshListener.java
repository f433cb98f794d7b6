/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.listener.OnRefreshListener),
 * which no registry serves. Written from the app's calls only.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called once when a pull-down is released past the header, or the layout starts refreshing.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
