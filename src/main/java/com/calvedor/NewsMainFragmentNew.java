package com.calvedor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvedor.bean.ChannelItem;
import com.calvedor.bean.ChannelManage;
import com.calvedor.db.SQLHelper;
import com.ralvonia.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯首页 (the NEWS tab): a tab per channel, each page a NewsChildFragment. The first tab is
 * 热点 (healthType 0); the others are the user's channels from the channel database, in their
 * order. The channel button lets the user choose the channels; the choice is saved and kept.
 */
public class NewsMainFragmentNew extends Fragment {

    /** 热点频道: always first, not stored with the user's channels */
    private static final ChannelItem HOT_CHANNEL = new ChannelItem(0, 0, "热点", 0, 1);

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ChannelPagerAdapter pagerAdapter;
    private final List<ChannelItem> channels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_main_new, container, false);
        tabLayout = view.findViewById(R.id.newsTabLayout);
        viewPager = view.findViewById(R.id.newsViewPager);
        view.findViewById(R.id.channelManageTV).setOnClickListener(v -> showChannelDialog());

        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // From the first change of page on, showing the hot channel counts as a visit.
                NewsChildFragment.isCaculateEvent = true;
            }
        });
        loadChannels();
        return view;
    }

    private ChannelManage channelManage() {
        return ChannelManage.getManage(new SQLHelper(getActivity().getApplicationContext()));
    }

    /**
     * 读取用户频道并重建标签页
     */
    private void loadChannels() {
        channels.clear();
        channels.add(HOT_CHANNEL);
        channels.addAll(channelManage().getUserChannel());
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 频道管理: every channel with a check box, the user's channels checked. On confirm, the
     * checked ones become the user's channels, keeping their order, with newly checked ones
     * appended; the others are stored as other channels.
     */
    private void showChannelDialog() {
        final List<ChannelItem> all = new ArrayList<>();
        List<ChannelItem> userChannels = channelManage().getUserChannel();
        all.addAll(userChannels);
        for (ChannelItem item : channelManage().getOtherChannel()) {
            if (!containsType(all, item.getType())) {
                all.add(item);
            }
        }
        final boolean[] checked = new boolean[all.size()];
        String[] names = new String[all.size()];
        for (int i = 0; i < all.size(); i++) {
            names[i] = all.get(i).getName();
            checked[i] = i < userChannels.size();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("频道管理")
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    List<ChannelItem> selected = new ArrayList<>();
                    List<ChannelItem> others = new ArrayList<>();
                    for (int i = 0; i < all.size(); i++) {
                        (checked[i] ? selected : others).add(all.get(i));
                    }
                    saveChannels(selected, others);
                })
                .show();
    }

    private void saveChannels(List<ChannelItem> selected, List<ChannelItem> others) {
        ChannelManage manage = channelManage();
        // Type 1 empties only the channel table.
        manage.deleteAllChannel(1);
        manage.saveUserChannel(selected, 0);
        manage.saveOtherChannel(others);
        loadChannels();
        viewPager.setCurrentItem(0);
    }

    private static boolean containsType(List<ChannelItem> items, int type) {
        for (ChannelItem item : items) {
            if (item.getType() == type) {
                return true;
            }
        }
        return false;
    }

    private class ChannelPagerAdapter extends FragmentPagerAdapter {

        ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ChannelItem channel = channels.get(position);
            return NewsChildFragment.newInstance(channel.getType(), channel.getName());
        }

        /**
         * A page is known by its channel, so a changed channel list gets the right fragments.
         */
        @Override
        public long getItemId(int position) {
            return channels.get(position).getType();
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getName();
        }
    }
}
