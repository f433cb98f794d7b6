/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.constant.RefreshState),
 * which no registry serves. Written from the app's calls only.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * The states the layout passes through; headers and footers show them.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullToUpLoad,
    ReleaseToLoad,
    Loading
}
