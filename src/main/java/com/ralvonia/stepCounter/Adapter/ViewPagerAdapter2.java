/*
 * PagerAdapter over a fixed list of prebuilt page views, which it adds to and removes from the
 * pager on request. It also stores a page index for callers, starting at the last page. The
 * adapter neither changes that index nor moves the pager itself.
 */
package com.ralvonia.stepCounter.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 计步页面每天一页的适配器，记着当前显示的页
 */
public class ViewPagerAdapter2 extends PagerAdapter {

    private final List<View> views;
    private final Context context;
    private int itemPosition;

    public ViewPagerAdapter2(List<View> views, Context context) {
        this.views = views;
        this.context = context;
        // 打开时显示最后一页（今天）
        this.itemPosition = views.size() - 1;
    }

    /**
     * Takes no argument, so it is a separate method from PagerAdapter's getItemPosition(Object)
     * and the pager does not call it.
     */
    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the same view instance each time. destroyItem detaches it, so it can be added to
        // the container again later.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
