/*
 * Supplies a fixed list of fragments to a ViewPager, together with their tab titles. The page
 * count comes from the titles list, so both lists must be built in the same order. The fragments
 * list must have at least as many entries as the titles list.
 */
package com.ralvonia.doctor.activity.payment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * viewpager fragment的适配器
 */
public class PaymentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public PaymentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // getItem indexes fragments with positions up to this count.
        return titles.size();
    }

    /**
     * viewpager 取得标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside titles; for any position below the size it equals
        // position.
        return titles.get(position % titles.size());
    }
}
