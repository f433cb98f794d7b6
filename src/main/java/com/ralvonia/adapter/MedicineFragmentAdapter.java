/*
 * Pages a ViewPager over a given fragment list in list order, one page per fragment. A null list
 * gives no pages, so getItem is never asked for one.
 */
package com.ralvonia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 药品详情的两页: 商品、详情
 */
public class MedicineFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MedicineFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
