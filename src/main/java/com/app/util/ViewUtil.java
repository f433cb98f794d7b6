/*
 * Two static view helpers. One is a hit test that compares a touch's raw screen coordinates with
 * the view's bounds on screen. The other sizes a ListView to its content: it measures every
 * adapter row, adds the dividers and caps the sum at a dp limit.
 */
package com.app.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 控件工具
 */
public class ViewUtil {

    /**
     * 触摸点是否落在view内（屏幕坐标）
     */
    public static boolean inRangeOfView(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        // getLocationOnScreen fills the view's left and top in screen pixels, the same frame as
        // getRawX/getRawY, so the two can be compared directly.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Both edges count as inside, so a view at x 100 with width 50 accepts any raw x from 100
        // to 150.
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /**
     * 按所有子项的高度设置ListView的高度，不超过maxHeight（dp）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int maxHeight) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, listView);
                // UNSPECIFIED in both directions lets each row report its full natural height,
                // with no parent limit.
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += item.getMeasuredHeight();
            }
            // Three rows have two dividers between them; Math.max keeps an empty adapter at zero
            // instead of one negative divider.
            totalHeight += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        }
        // Converts dp to pixels and rounds to nearest: 200 dp at density 2.0 gives 400 px.
        int max = (int) (maxHeight * listView.getResources().getDisplayMetrics().density + 0.5f);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params != null) {
            params.height = Math.min(totalHeight, max);
            listView.setLayoutParams(params);
        }
    }
}
