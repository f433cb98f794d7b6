/*
 * Robolectric tests of the combined search page against the test backend. search types a word,
 * taps search and waits until the first doctor row shows the expected name. first reads one text
 * view of a section's first row, or "" when the section is empty. The tests cover two searches in
 * a row with 更多 opening SearchNewsActivity, 更多 hiding after a word with few results, and the
 * medicine section.
 */
package com.calvedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching from the home search box: each word shows its doctors, Q&A and news; 更多 of a section
 * with four or more results opens the search page on that section's tab, listing them all.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchNews2ActivityTest extends BackendTest {

    /**
     * An empty string for an empty section lets waitFor conditions poll before any rows arrive,
     * without a null or index check.
     */
    private static String first(SearchNews2Activity activity, int list, int text) {
        ViewGroup rows = activity.findViewById(list);
        return rows.getChildCount() == 0 ? "" : ((TextView) rows.getChildAt(0).findViewById(text)).getText().toString();
    }

    /**
     * The expected doctor name tells this word's results apart from the rows of the previous word
     * that are still on screen.
     */
    private static void search(SearchNews2Activity activity, String word, String doctor) throws Exception {
        ((EditText) activity.findViewById(R.id.searchET)).setText(word);
        activity.findViewById(R.id.searchTV).performClick();
        waitFor(() -> doctor.equals(first(activity, R.id.doctorListLL, R.id.tvDoctorName)));
        assertEquals(doctor, first(activity, R.id.doctorListLL, R.id.tvDoctorName));
    }

    @Test
    public void twoWordsShowDoctorsQuestionsAndNewsAndMoreOpensASection() throws Exception {
        SearchNews2Activity activity = Robolectric.buildActivity(SearchNews2Activity.class).setup().get();

        search(activity, "湿疹", "杨丽");
        // The first question and first article for 湿疹, read once the doctor row shows the new
        // word.
        assertEquals("宝宝湿疹反复发作", first(activity, R.id.questionAnswerListLL, R.id.questionTitleTV));
        assertEquals("宝宝湿疹和过敏有关吗", first(activity, R.id.newsListLL, R.id.newsTitleTV));

        search(activity, "高血压", "张明");
        assertEquals("高血压要一直吃药吗？", first(activity, R.id.questionAnswerListLL, R.id.questionTitleTV));
        assertEquals("高血压患者冬季用药要注意什么", first(activity, R.id.newsListLL, R.id.newsTitleTV));

        // 高血压 has four or more articles, so its news section offers 更多.
        View more = activity.findViewById(R.id.moreNewsTV);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The section page is built from the intent the click started, so the word and tab the
        // link put in it drive that page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SearchNewsActivity section = Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
        RecyclerView list = section.findViewById(R.id.doctorListRV);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // All four 高血压 articles are listed. The fourth row is bound by hand through the adapter,
        // independent of which rows the list has attached.
        assertEquals(4, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(3));
        list.getAdapter().bindViewHolder(row, 3);
        assertEquals("在家测血压的正确方法", ((TextView) row.itemView.findViewById(R.id.newsTitleTV)).getText().toString());
        // the loading layer over the page is gone once the results are in
        assertFalse(section.findViewById(com.ralvonia.ui.R.id.ui_progress_bar).isShown());
    }

    @Test
    public void aWordWithFewResultsShowsNoMoreLinkLeftFromTheWordBefore() throws Exception {
        SearchNews2Activity activity = Robolectric.buildActivity(SearchNews2Activity.class).setup().get();

        // 高血压 leaves 更多 visible, so the next search has to hide it.
        search(activity, "高血压", "张明");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreNewsTV).getVisibility());

        // 湿疹 has one article: its news section shows without 更多
        search(activity, "湿疹", "杨丽");
        assertEquals("宝宝湿疹和过敏有关吗", first(activity, R.id.newsListLL, R.id.newsTitleTV));
        // isShown is false when the link or any ancestor is not visible, so hiding either one
        // passes this check.
        assertFalse(activity.findViewById(R.id.moreNewsTV).isShown());
    }

    @Test
    public void aWordWithMedicinesShowsThem() throws Exception {
        SearchNews2Activity activity = Robolectric.buildActivity(SearchNews2Activity.class).setup().get();
        ((EditText) activity.findViewById(R.id.searchET)).setText("感冒");
        activity.findViewById(R.id.searchTV).performClick();
        // 感冒 has no expected doctor here, so the wait is on the first medicine name becoming
        // non-empty.
        waitFor(() -> !first(activity, R.id.medicineListLL, R.id.medicineNameTV).isEmpty());
        assertEquals("布洛芬缓释胶囊", first(activity, R.id.medicineListLL, R.id.medicineNameTV));
        assertTrue(activity.findViewById(R.id.medicineListLL).isShown());
    }
}
