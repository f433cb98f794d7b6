package com.ralvonia.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.util.RequestUrlsUtils;
import com.ralvonia.coupon.activity.WebviewActivity;
import com.ralvonia.coupon.jsbridge.TbsBridgeWebView;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void opensThePageWithItsTitle() {
        String url = RequestUrlsUtils.COUPON_H5_HOST + "/jkDoctor/couponRules.html";
        Intent intent = new Intent().putExtra("extra_url", url).putExtra("extra_title", "优惠券规则");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("优惠券规则", ((TextView) activity.findViewById(R.id.webTitleTV)).getText().toString());
        TbsBridgeWebView web = activity.findViewById(R.id.webViewWV);
        android.webkit.WebView inner = (android.webkit.WebView) web.getView();
        assertEquals(url, shadowOf(inner).getLastLoadedUrl());
    }
}
