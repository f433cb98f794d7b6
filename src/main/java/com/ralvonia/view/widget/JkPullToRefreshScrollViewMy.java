package com.ralvonia.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvonia.view.news.JkPullToRefreshScrollView;

/**
 * Pull-to-refresh around an ObservableScrollView (getRefreshableView), so the page can follow its
 * scrolling as well; the same view as the news one.
 */
public class JkPullToRefreshScrollViewMy extends JkPullToRefreshScrollView {

    public JkPullToRefreshScrollViewMy(Context context) {
        super(context);
    }

    public JkPullToRefreshScrollViewMy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JkPullToRefreshScrollViewMy(Context context, Mode mode) {
        super(context, mode);
    }
}
