/*
 * Signs in, opens the main screen, taps the hospital-booking row on the MINE tab, and checks that
 * the row starts NewsDetailsActivity. That activity is then built from the recorded intent, and
 * its WebView must load the server's order-list page with the signed-in user's access token. The
 * token is read at sign-in so it can be compared with the end of the loaded address.
 */
package com.ralvonia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.NewsDetailsActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MINE 预约挂号 opens the booking page of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HospitalBookingTest extends BackendTest {

    @Test
    public void theBookingPageOpensForTheSignedInAccount() throws Exception {
        String token = signInAs("m1001").getAccessToken();

        // setup() runs the activity to resumed and visible() attaches it to a window; the
        // controller is kept so the activity can be torn down at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        tapMainTab(main, MainActivity.MainTabIndex.MINE);
        main.findViewById(R.id.rlHospitalReg).performClick();
        // Robolectric records started intents instead of launching them, so the test builds the
        // target activity itself from this intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        // the booking page of the server, for the signed-in account
        NewsDetailsActivity page = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the prefix and suffix are fixed, so the other query parameters may vary, but the
        // token must be the last one; the URL is the failure message.
        assertTrue(url, url.startsWith(SERVER.origin() + "/yjkt/external/jk/orderList.html?") && url.endsWith("&accountid=" + token));
        controller.pause().stop().destroy();
    }
}
