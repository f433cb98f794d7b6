package com.ralvonia.doctor;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids that the given R classes and the code's literal ids name resolve to those resources. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceIdsTest {

    @Test
    public void givenIdsResolveThroughTheAppsResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(res.getString(R.string.app_name), res.getString(cn.weltero.wappbrowser.R.string.app_name));
        assertEquals("app_name", res.getResourceEntryName(com.ralvonia.jkpay.R.string.app_name));
        assertEquals("ic_launcher", res.getResourceEntryName(cn.weltero.wappbrowser.R.mipmap.ic_launcher));
        assertEquals("colorPrimary", res.getResourceEntryName(com.ralvonia.jkpay.R.color.colorPrimary));
        assertEquals("pay_ali_logo", res.getResourceEntryName(com.ralvonia.jkpay.R.mipmap.pay_ali_logo));
        assertEquals("pay_wx_logo", res.getResourceEntryName(com.ralvonia.jkpay.R.mipmap.pay_wx_logo));
        // HelpActivity's inline icons are drawables
        assertEquals("drawable", res.getResourceTypeName(2131232494));
        assertEquals("drawable", res.getResourceTypeName(2131232499));
    }
}
