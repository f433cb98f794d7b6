/*
 * Plugs an ObservableScrollView into the pull-to-refresh base as its vertical refreshable view.
 * The base builds that view through createRefreshableView. It then asks isReadyForPullStart and
 * isReadyForPullEnd whether a pull may begin at the top or the bottom, and here both answers
 * depend only on the scroll offset.
 */
package com.ralvonia.view.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh around an ObservableScrollView (getRefreshableView), so the page can follow its
 * scrolling as well.
 */
public class JkPullToRefreshScrollView extends PullToRefreshBase<ObservableScrollView> {

    public JkPullToRefreshScrollView(Context context) {
        super(context);
    }

    public JkPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JkPullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ObservableScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the top is allowed only when the content is scrolled fully up, at offset 0.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = getRefreshableView().getChildAt(0);
        if (null != scrollViewChild) {
            // The bottom counts as reached once the offset covers the content height minus this
            // view's height: 2000 px of content in an 800 px view is ready from scrollY 1200. With
            // no child, a pull from the bottom is never ready.
            return getRefreshableView().getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
}
