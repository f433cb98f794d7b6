/*
 * The app's own addition to the pull-to-refresh library (upstream 2.1.1 does not have it):
 * PullToRefreshScrollView with an ObservableScrollView inside, built the same way as the
 * library's PullToRefreshScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshScrollViewOfObservableScrollView extends PullToRefreshBase<ObservableScrollView> {

    public PullToRefreshScrollViewOfObservableScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollViewOfObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollViewOfObservableScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // The method is final, so the pull gestures always run vertically, matching the ScrollView
        // inside.
        return Orientation.VERTICAL;
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ObservableScrollView scrollView = new ObservableScrollView(context, attrs);
        // Android saves and restores a view's state only for views with an id, so the inner scroll
        // view gets a fixed one.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the top starts only when the content is scrolled fully up, at scrollY 0.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // The largest scroll offset is the child's height minus this wrapper's height. For
            // example, a 1500 px child in a 1000 px wrapper is ready from scrollY 500. Without a
            // child, a pull from the end never starts.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
}
