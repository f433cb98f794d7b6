/*
 * Robolectric tests of the news tab's channel tabs against the test backend. openNewsTab attaches
 * a new fragment to a fresh activity and drains the main looper, tabs reads the tab labels, and
 * hotRows and hotCount find the 热点 page's list. One test unchecks a channel in the manage dialog
 * and checks that a reopened tab keeps the choice. Another checks the default tabs and the 13
 * channels the dialog offers, and a third checks that the 热点 rows are not duplicated after paging
 * away and back.
 */
package com.calvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvedor.bean.ChannelManage;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The NEWS tab: a tab per chosen channel; the choice is kept in the channel database for the next start. */
@RunWith(RobolectricTestRunner.class)
public class NewsMainFragmentNewTest extends BackendTest {

    @Before
    public void freshChannelManage() {
        // the manage keeps the context of its first caller; each test has its own application
        ChannelManage.channelManage = null;
    }

    /**
     * commitNow attaches the fragment synchronously; idling the main looper then runs any posted
     * work, so the tabs exist before the caller reads them.
     */
    private static NewsMainFragmentNew openNewsTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsMainFragmentNew fragment = new NewsMainFragmentNew();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Returns the labels in tab order; String.valueOf turns a null label into "null" instead of
     * throwing.
     */
    private static List<String> tabs(NewsMainFragmentNew fragment) {
        TabLayout tabLayout = fragment.getView().findViewById(R.id.newsTabLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            names.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return names;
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
        // The positive button applies the new selection, and the looper is idled so the rebuilt
        // tabs are in place before they are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> tabs = tabs(fragment);
        // Eight default tabs minus 两性 leaves seven, and 育儿 moves from index 3 to index 2.
        assertEquals(7, tabs.size());
        assertEquals("育儿", tabs.get(2));

        // Clearing the cached manage makes the reopened fragment build a new one instead of
        // reusing the one changed above.
        ChannelManage.channelManage = null;
        List<String> again = tabs(openNewsTab());
        assertEquals(tabs, again);
    }

    @Test
    public void firstStartShowsTheDefaultChannelsAndOffersTheOthers() throws Exception {
        NewsMainFragmentNew fragment = openNewsTab();
        assertEquals(Arrays.asList("热点", "减肥", "两性", "育儿", "美容", "中医疗养", "男性", "女性"), tabs(fragment));
        fragment.getView().findViewById(R.id.channelManageTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Of the 13 channels offered, 糖尿病 at position 7 is not among the default tabs, so it
        // starts unchecked.
        assertEquals(13, choices.getAdapter().getCount());
        assertEquals("糖尿病", choices.getAdapter().getItem(7));
        assertFalse(choices.isItemChecked(7));
    }

    /** The adapter of the 热点 page's list, or null while the page has no view. */
    private static ListAdapter hotRows(NewsMainFragmentNew fragment) {
        // Child pages whose view is gone are skipped, so the caller gets null instead of an
        // adapter from a detached list.
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if ("热点".equals(page.getArguments().getString("title")) && page.getView() != null) {
                return ((ListView) page.getView().findViewById(R.id.listView)).getAdapter();
            }
        }
        return null;
    }

    /**
     * -1 stands for "no 热点 page view", which lets waitFor conditions compare counts without a null
     * check.
     */
    private static int hotCount(NewsMainFragmentNew fragment) {
        ListAdapter rows = hotRows(fragment);
        return rows == null ? -1 : rows.getCount();
    }

    @Test
    public void hotChannelShowsItsRowsOnceAfterComingBackToIt() throws Exception {
        NewsMainFragmentNew fragment = openNewsTab();
        // the headline and the four articles
        waitFor(() -> hotCount(fragment) == 5);
        assertEquals(5, hotCount(fragment));

        ViewPager pager = fragment.getView().findViewById(R.id.newsViewPager);
        // Counts the hot-list requests before paging away, so the later wait can tell that a new
        // load happened.
        long loads = requests("/app/home/GetAskDodctorHealthHot");
        // Jumps to page 3 and back to 0 without smooth scrolling; the wait below requires a new
        // hot-list request and at least five rows after the return.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        waitFor(() -> requests("/app/home/GetAskDodctorHealthHot") > loads && hotCount(fragment) >= 5);
        assertTrue(requests("/app/home/GetAskDodctorHealthHot") > loads);
        // Gives a doubled load time to show more than five rows; the assertion then requires that
        // the count stayed at exactly five.
        waitFor(() -> hotCount(fragment) > 5);
        assertEquals(5, hotCount(fragment));
    }
}
