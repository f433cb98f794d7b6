/*
 * Supplies a fixed number of pages, each an AskDoctorSubjectsDetailsFragment created with its page
 * index. getItem first checks a SparseArray keyed by position, and builds and stores a fragment
 * only on a miss. destroyItem drops the entry after the base class removes the page. A page that
 * is scrolled back to after being destroyed therefore gets a new fragment rather than the cached
 * one.
 */
package com.ralvonia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralvonia.fragment.AskDoctorSubjectsDetailsFragment;

/**
 * 科室问题的分页: 每个小分类一页 AskDoctorSubjectsDetailsFragment. 已建的页按位置缓存, 再次滑到时用同一个 fragment.
 */
public class MyCachingFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final int count;
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public MyCachingFragmentStatePagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = AskDoctorSubjectsDetailsFragment.newInstance(position);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
