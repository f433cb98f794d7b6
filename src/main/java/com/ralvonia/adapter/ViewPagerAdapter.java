/*
 * Pages through a fixed list of guide views. Each view is added to the pager container when it is
 * instantiated, and the same view is removed when it is destroyed. Because instantiateItem returns
 * the view itself, isViewFromObject compares by identity. Tapping the last page calls
 * toMainActivity, but only when the context is a GuideActivity.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.doctor.GuideActivity;

import java.util.List;

/**
 * 引导页: 每页一个 View, 点最后一页进入首页
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;
    private Context context;

    public ViewPagerAdapter(List<View> views, Context context) {
        this.views = views;
        this.context = context;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view, 0);
        if (position == views.size() - 1 && context instanceof GuideActivity) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GuideActivity) context).toMainActivity();
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at this position in the list, which is the same object instantiateItem
        // added.
        container.removeView(views.get(position));
    }
}
