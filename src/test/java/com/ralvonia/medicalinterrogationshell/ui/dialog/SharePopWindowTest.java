package com.ralvonia.medicalinterrogationshell.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralvonia.medicalinterrogation.entity.ShareInfo;
import com.ralvonia.medicalinterrogationshell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tapping "WeChat" in the share sheet with no WeChat installed tells the user the share failed. */
@RunWith(RobolectricTestRunner.class)
public class SharePopWindowTest {

    @Test
    public void shareToWeChatWithoutWeChatShowsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareInfo info = new ShareInfo();
        info.setTitle("张医生的主页");
        info.setContent("三甲医院心内科");
        info.setShareUrl("http://127.0.0.1:8080/share/doctor/1");

        SharePopWindow window = new SharePopWindow(activity, info);
        window.show(activity.getWindow().getDecorView());
        window.getContentView().findViewById(R.id.shareWeChatTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
