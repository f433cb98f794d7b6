package com.calvedor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvedor.bean.ChannelManage;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The NEWS tab against the replacement server: a tab per channel (热点 first, then the user's
 * channels from the channel database), the hot channel's headline and articles, and a chosen
 * channel's own articles; the channel choice is kept in the database for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsMainFragmentNewTest extends BackendTest {

    @Before
    public void freshChannelManage() {
        // the manage keeps the context of its first caller; each test has its own application
        ChannelManage.channelManage = null;
    }

    private static NewsMainFragmentNew openNewsTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsMainFragmentNew fragment = new NewsMainFragmentNew();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static List<String> tabs(NewsMainFragmentNew fragment) {
        TabLayout tabLayout = fragment.getView().findViewById(R.id.newsTabLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            names.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return names;
    }

    private static ListView channelList(NewsMainFragmentNew fragment, int healthType) {
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("healthType") == healthType && page.getView() != null) {
                return page.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    /** the title each row shows, from the part of the row its type shows */
    private static List<String> rowTitles(ListView listView) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            for (int[] part : new int[][]{{R.id.ll_health_head, R.id.tv_health_head_title},
                    {R.id.ll_only_text_type, R.id.tv_news_only_text},
                    {R.id.ll_one_img_type, R.id.tv_one_img_title},
                    {R.id.ll_three_img_type, R.id.tv_three_img_title}}) {
                if (row.findViewById(part[0]).getVisibility() == View.VISIBLE) {
                    titles.add(((TextView) row.findViewById(part[1])).getText().toString());
                }
            }
        }
        return titles;
    }

    @Test
    public void newsTabListsTheChannelsAndTheArticlesOfTheSelectedChannel() throws Exception {
        NewsMainFragmentNew fragment = openNewsTab();

        List<String> tabs = tabs(fragment);
        assertEquals(14, tabs.size());
        assertEquals("热点", tabs.get(0));
        assertEquals("减肥", tabs.get(1));
        assertEquals("口腔", tabs.get(13));

        // 热点: the headline first, then the articles newest first
        waitFor(() -> channelList(fragment, 0) != null && channelList(fragment, 0).getAdapter().getCount() > 0);
        List<String> hot = rowTitles(channelList(fragment, 0));
        assertEquals("春季过敏高发，这些防护要做好", hot.get(0));
        assertEquals("高血压患者冬季用药要注意什么", hot.get(1));

        // 减肥 loads when it is shown: its own articles, each in the row of its kind
        TabLayout tabLayout = fragment.getView().findViewById(R.id.newsTabLayout);
        tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> channelList(fragment, 950) != null && channelList(fragment, 950).getAdapter().getCount() > 0);
        List<String> loseWeight = rowTitles(channelList(fragment, 950));
        assertEquals(3, loseWeight.size());
        assertEquals("晚餐不吃真的能减肥吗", loseWeight.get(0));
        assertEquals("跑步和快走，哪个更燃脂", loseWeight.get(1));
        assertEquals("三款低脂早餐做法", loseWeight.get(2));
    }

    @Test
    public void channelChoiceIsKeptForTheNextStart() throws Exception {
        NewsMainFragmentNew fragment = openNewsTab();
        fragment.getView().findViewById(R.id.channelManageTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // 两性 (the second of the user's channels) is unchecked
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> tabs = tabs(fragment);
        assertEquals(13, tabs.size());
        assertEquals("育儿", tabs.get(2));

        ChannelManage.channelManage = null;
        List<String> again = tabs(openNewsTab());
        assertEquals(tabs, again);
    }
}
