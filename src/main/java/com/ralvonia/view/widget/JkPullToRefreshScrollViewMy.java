package com.ralvonia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralvonia.view.news.ObservableScrollView;

/**
 * Pull-to-refresh around an ObservableScrollView (getRefreshableView), so the page can follow its
 * scrolling as well.
 */
public class JkPullToRefreshScrollViewMy extends PullToRefreshBase<ObservableScrollView> {

    public JkPullToRefreshScrollViewMy(Context context) {
        super(context);
    }

    public JkPullToRefreshScrollViewMy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JkPullToRefreshScrollViewMy(Context context, Mode mode) {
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
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = getRefreshableView().getChildAt(0);
        if (null != scrollViewChild) {
            return getRefreshableView().getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
}
