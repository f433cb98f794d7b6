/*
 * Opens the coupon list, taps its rules entry and builds the WebviewActivity that the tap starts.
 * It checks the page title and that the web view loaded the server origin plus the path stored for
 * the 优惠券规则 page.
 */
package com.ralvonia.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvonia.coupon.activity.CouponListActivity;
import com.ralvonia.coupon.activity.WebviewActivity;
import com.ralvonia.coupon.jsbridge.TbsBridgeWebView;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coupon list's rules open the page the server keeps, under its title. */
@RunWith(RobolectricTestRunner.class)
public class CouponRulesTest extends BackendTest {

    @Test
    public void rulesOpenTheStoredPage() throws Exception {
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        list.findViewById(R.id.couponRuleLL).performClick();
        // next polls the list's started intents until one targets WebviewActivity, skipping any
        // others.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, next(list, WebviewActivity.class)).setup().get();
        // Idles the looper so that work posted during setup, such as loading the URL, has run
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("优惠券规则", ((TextView) web.findViewById(R.id.webTitleTV)).getText().toString());
        // getView's result is cast to the platform WebView, whose shadow records the last URL
        // loaded.
        WebView page = (WebView) ((TbsBridgeWebView) web.findViewById(R.id.webViewWV)).getView();
        assertEquals(SERVER.origin() + SERVER.store().first("pages", "title", "优惠券规则").get("path").getAsString(),
                shadowOf(page).getLastLoadedUrl());
    }
}
