/*
 * Backs a ViewPager with a fixed list of MallMyOrderListFragment instances supplied by the caller.
 * getItem and getCount read straight from that list, while page titles come from a three-entry
 * array.
 */
package com.jk.mall.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jk.mall.ui.fragment.MallMyOrderListFragment;

import java.util.List;

/**
 * 订单列表的三个页签：全部订单、待付款、待收货，与MallMyOrderListFragment的类型0、1、2一一对应
 */
public class MallOrderListFragmentAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"全部订单", "待付款", "待收货"};

    /**
     * Not copied; changes to the caller's list change what the pager sees, and the pager should be
     * told when that happens.
     */
    private List<MallMyOrderListFragment> fragments;

    public MallOrderListFragmentAdapter(FragmentManager fm, List<MallMyOrderListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public MallMyOrderListFragment getItem(int position) {
        // Throws if position is outside the list; the pager only asks for positions below
        // getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range when more than three fragments are passed: position
        // 3 gives 3 % 3 = 0, the first title, and position 4 the second.
        return TITLES[position % TITLES.length];
    }
}
