/*
 * Races two searches on the ask search result screen. The dev server's search route is wrapped so
 * that the request for the first word blocks on a latch until a second word has been searched.
 * After release, the late first response must neither replace nor add to the second word's
 * results. The original route is put back in finally, so later tests get the normal server.
 */
package com.ralvonia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.devserver.DevServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** The ask search shows the questions of the word searched last, also when an earlier word's page is still loading. */
@RunWith(RobolectricTestRunner.class)
public class AskListSearchJobTest extends BackendTest {

    private static final String SEARCH = "/app/search/index";

    @Test
    public void newSearchWhileAPageLoadsShowsTheNewWord() throws Exception {
        // routeOf reads the server's route map by reflection; the wrapper delegates to it, so
        // answers still come from the store.
        DevServer.Route search = routeOf(SEARCH);
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger held = new AtomicInteger();
        AtomicInteger answered = new AtomicInteger();
        // a slow network: the first word's page arrives only after the new word is searched
        SERVER.route(SEARCH, (request, store) -> {
            if ("头痛".equals(request.param("query"))) {
                held.incrementAndGet();
                // Blocks a server thread, not the main looper, so the test can keep driving the
                // screen meanwhile.
                release.await();
                answered.incrementAndGet();
            }
            return search.handle(request, store);
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskListSearchResultActivity.class)
                    .putExtra("show_type", 2).putExtra("search_key", "头痛");
            AskListSearchResultActivity screen = Robolectric.buildActivity(AskListSearchResultActivity.class, intent).setup().get();
            // Waits until the first word's request is parked in the route.
            waitFor(() -> held.get() == 1);
            ((EditText) screen.findViewById(R.id.et_search)).setText("腹泻");
            screen.findViewById(R.id.btn_search).performClick();
            // Released only after the second search is sent, so the first word's page answers
            // last.
            release.countDown();
            // Waits for both conditions: the held request has finished and the new word's result
            // is shown.
            waitFor(() -> answered.get() == 1 && findText(screen.resultContainer, "腹痛腹泻怎么回事？") != null);
            // One more idle delivers any main-thread work queued by the late first response before
            // the checks.
            shadowOf(Looper.getMainLooper()).idle();

            assertNotNull(findText(screen.resultContainer, "腹痛腹泻怎么回事？"));
            assertNull(findText(screen.resultContainer, "经常头痛怎么办？"));
            // A single child shows that the old word's page was neither swapped in nor appended.
            assertEquals(1, screen.resultContainer.getChildCount());
        } finally {
            // Counting down again does nothing if the count is already zero, and it frees a
            // still-held server thread if the test failed early.
            release.countDown();
            SERVER.route(SEARCH, search);
        }
    }
}
