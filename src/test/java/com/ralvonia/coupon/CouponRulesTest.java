package com.ralvonia.coupon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvonia.coupon.activity.CouponListActivity;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J22: the coupon list's rules open the page the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class CouponRulesTest extends BackendTest {

    @Test
    public void rulesOpenTheStoredPage() throws Exception {
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        list.findViewById(R.id.couponRuleLL).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        // what the web view loads
        try (InputStream in = new URL(web.getStringExtra("extra_url")).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains(SERVER.store().first("pages", "title", "优惠券规则").get("text").getAsString()));
        }
    }
}
