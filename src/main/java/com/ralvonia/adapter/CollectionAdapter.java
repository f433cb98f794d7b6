/*
 * Pages a ViewPager over a caller-supplied fragment list, one page per fragment in list order. The
 * list must be non-null, because getCount reads its size directly.
 */
package com.ralvonia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的收藏的分页：每个收藏类别一页
 */
public class CollectionAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public CollectionAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
