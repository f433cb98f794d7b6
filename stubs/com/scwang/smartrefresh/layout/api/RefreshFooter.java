/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.api.RefreshFooter),
 * which no registry serves. Written from the app's calls only.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A view shown below the content while it is pulled up and while more is loaded.
 */
public interface RefreshFooter {

    /** The view placed below the content. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** Told each time the layout changes state, so the footer can show it. */
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** Told when there is nothing more to load (true) or there is again (false). */
    void setLoadmoreFinished(boolean finished);
}
