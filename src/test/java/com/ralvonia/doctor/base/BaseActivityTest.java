package com.ralvonia.doctor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.MallActivity;
import com.ralvonia.doctor.activity.UserInteralRuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BaseActivity runs its subclass's hooks inside super.onCreate: layout, then views, then listeners and data. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void ruleScreenShowsItsTitleAndRulesAndBackCloses() {
        UserInteralRuleActivity activity = Robolectric.buildActivity(UserInteralRuleActivity.class).setup().get();

        // initLayout set the layout, initViews found the views and set the title, and the
        // subclass's own onCreate (after super) filled the rules into them
        assertEquals("积分规则", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        String rules = ((TextView) activity.findViewById(R.id.tvIntegeralUserRule)).getText().toString();
        assertTrue(rules, rules.contains("积分可在“我的积分”中兑换优惠券"));
        String coupons = ((TextView) activity.findViewById(R.id.tvCouponUseRule)).getText().toString();
        assertTrue(coupons, coupons.contains("每笔订单限用一张优惠券"));
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);

        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneLetterHooksSetTheLayoutThenFindTheViewsBeforeTheSubclassGoesOn() {
        String url = "http://127.0.0.1:9/product/12";
        MallActivity activity = Robolectric.buildActivity(MallActivity.class, new Intent().putExtra("url", url)).setup().get();

        // d() set the layout, e() found the views and named the screen, and the subclass's own
        // onCreate then loaded the page into the WebView that e() found
        assertEquals("示例网上药店", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
