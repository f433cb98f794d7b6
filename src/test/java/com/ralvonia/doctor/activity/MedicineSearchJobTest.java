/*
 * Exercises the search-results screen against the test backend. A keyword of only spaces must
 * close the screen without a searchByWord request. Two words are then searched in turn, each
 * waiting first for its suggestions and then for a result row that names the word. A pull that
 * finds no further page disables pulling, and the test checks that the next search restores the
 * list's starting mode. The last result opens its product page, where the price, the market price
 * and the instructions URL are checked.
 */
package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.BackendHost;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A blank search sends nothing; two words each list their medicine, and after one word's last
 * page the next word pulls for more again; a result opens its product page with the price in yuan
 * and its instructions page.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicineSearchJobTest extends BackendTest {

    @Test
    public void searchOpensAProductWithItsPriceAndInstructions() throws Exception {
        MedicineSearchResultActivity search = Robolectric.buildActivity(MedicineSearchResultActivity.class).setup().get();
        EditText box = search.findViewById(R.id.etKeyword);
        box.setText("   ");
        // Tapping search with a blank keyword finishes the activity; the request log is then
        // checked for the absence of any search call.
        search.findViewById(R.id.rl_search).performClick();
        assertTrue(search.isFinishing());
        assertFalse(SERVER.requests().stream().anyMatch(r -> r.contains("searchByWord?")));

        search = Robolectric.buildActivity(MedicineSearchResultActivity.class).setup().get();
        PullToRefreshListView list = search.findViewById(R.id.lv_result);
        // The starting pull mode is kept so it can later be compared with the mode restored by a
        // fresh search.
        PullToRefreshBase.Mode pull = list.getMode();
        assertNotEquals(PullToRefreshBase.Mode.DISABLED, pull);
        ListView results = list.getRefreshableView();
        assertEquals("板蓝根颗粒", searchFor(search, "板蓝根", results));
        assertEquals("布洛芬缓释胶囊", searchFor(search, "布洛芬", results));
        // a pull for more finds no second page, which ends pulling for that search only
        search.initData();
        // Waiting for DISABLED shows the empty second page has been seen before the next search
        // starts.
        waitFor(() -> list.getMode() == PullToRefreshBase.Mode.DISABLED);
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
        assertEquals("板蓝根颗粒", searchFor(search, "板蓝根", results));
        // A new search brings back the starting mode, so the disabling applied to the finished
        // search only.
        assertEquals(pull, list.getMode());
        assertEquals("布洛芬缓释胶囊", searchFor(search, "布洛芬", results));

        // Positions include header views, so getHeaderViewsCount() addresses the first data row;
        // the last search, 布洛芬, decides which product opens.
        results.performItemClick(row(results), results.getHeaderViewsCount(), 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        MedicineDetailsActivity details = Robolectric.buildActivity(MedicineDetailsActivity.class, open).setup().get();
        waitFor(() -> details.findViewById(R.id.tv_product_price) != null
                && "23.50".equals(((TextView) details.findViewById(R.id.tv_product_price)).getText().toString()));
        assertEquals("23.50", ((TextView) details.findViewById(R.id.tv_product_price)).getText().toString());
        // The sale price is shown bare while the market price carries the ¥ sign; both use two
        // decimals.
        assertEquals("¥26.00", ((TextView) details.findViewById(R.id.tvMarketPrice)).getText().toString());

        // BackendHost.url builds the expected address from the path, so the check holds whichever
        // host the tests use.
        assertEquals(BackendHost.url("/HomePage/Instructions?productCode=100102"),
                shadowOf((WebView) details.findViewById(R.id.wvProductExplain)).getLastLoadedUrl());
    }

    /** Types the word, taps 搜索 and answers the first result's name. */
    private static String searchFor(MedicineSearchResultActivity search, String word, ListView results) throws Exception {
        ((EditText) search.findViewById(R.id.etKeyword)).setText(word);
        // the suggestions come first, as the user sees them before tapping 搜索
        ListView tips = search.findViewById(R.id.lv_search_history_tips);
        // The first suggestion must contain the word, so suggestions left over from the previous
        // word do not count.
        waitFor(() -> tips.getAdapter() != null && tips.getAdapter().getCount() > 0
                && String.valueOf(tips.getAdapter().getItem(0)).contains(word));
        search.findViewById(R.id.rl_search).performClick();
        // Rows from the previous search stay until replaced, so the wait also requires the name to
        // contain the new word.
        waitFor(() -> row(results) != null && name(results).contains(word));
        return name(results);
    }

    /**
     * A list with headers wraps its adapter in HeaderViewListAdapter; building the row from the
     * wrapped adapter makes position 0 the first result rather than a header. The method returns
     * null when the adapter is not wrapped or is empty.
     */
    private static View row(ListView results) {
        ListAdapter adapter = results.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter() : null;
        return adapter == null || adapter.isEmpty() ? null : adapter.getView(0, null, results);
    }

    /**
     * Assumes a row exists, so it should be called only once row(results) is non-null.
     */
    private static String name(ListView results) {
        return ((TextView) row(results).findViewById(R.id.tv_medication_name)).getText().toString();
    }
}
