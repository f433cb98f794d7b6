package com.ralvonia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.BackendHost;
import com.calvedor.NewsMainFragmentNew;
import com.calvedor.bean.ChannelManage;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reading news from the NEWS tab: the hot channel's headline and a channel's article open on
 * their pages; the headline's share sheet carries the server's share text, and its related
 * reading lists an article that shares a word with its title. A signed-out reader who favourites
 * a page that names no article and then signs in stays on that page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest extends BackendTest {

    /** taps row 0 of the channel's list and opens the article page it starts */
    private static NewsDetailsActivity openFirst(AppCompatActivity host, NewsMainFragmentNew news, int healthType) throws Exception {
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment page : news.getChildFragmentManager().getFragments()) {
                if (page.getArguments().getInt("healthType") == healthType && page.getView() != null) {
                    list[0] = page.getView().findViewById(R.id.listView);
                }
            }
            return list[0] != null && list[0].getAdapter().getCount() > 0;
        });
        list[0].performItemClick(list[0].getAdapter().getView(0, null, list[0]), 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    }

    /** the page the article's web view opens */
    private static String page(NewsDetailsActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void headlineAndChannelArticleAreReadSharedAndRelated() throws Exception {
        ChannelManage.channelManage = null;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsMainFragmentNew news = new NewsMainFragmentNew();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();

        NewsDetailsActivity headline = openFirst(host, news, 0);
        String url = page(headline);
        assertEquals(BackendHost.url("/news/1001.html?from=app"), url);

        // the web view reports the page's title and its load; then the related reading is asked for
        WebView web = headline.findViewById(R.id.webView);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "春季过敏高发，这些防护要做好");
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        LinearLayout related = headline.findViewById(R.id.ll_related_read);
        waitFor(() -> related.getChildCount() > 0);
        assertEquals(1, related.getChildCount());
        assertEquals("宝宝湿疹和过敏有关吗", ((TextView) related.getChildAt(0).findViewById(R.id.newsTitleTV)).getText().toString());

        headline.findViewById(R.id.iv_actionbar_share).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.ralvonia.ui.R.id.ui_share_send).performClick();
        Intent chooser = shadowOf(headline).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("春季过敏高发，这些防护要做好", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("花粉季来临，过敏性鼻炎患者出门记得戴口罩。\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));

        ((TabLayout) news.getView().findViewById(R.id.newsTabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BackendHost.url("/news/2001.html?from=app"), page(openFirst(host, news, 950)));
    }

    @Test
    public void aSignedOutReaderFavouritesAPageWithoutArticleAndSignsIn() throws Exception {
        String url = BackendHost.url("/h5/jkDoctor/aboutUs.html");
        NewsDetailsActivity page = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent().putExtra("url", url))
                .setup().get();
        String shown = page(page);

        // the page names no article: signing in from its favourite leaves the page open as it is
        page.findViewById(R.id.iv_actionbar_add_fav).performClick();
        signInAs("m1001");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertEquals(shown, page(page));
    }
}
