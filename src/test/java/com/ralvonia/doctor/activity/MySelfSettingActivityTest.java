/*
 * Covers the settings screen of a signed-in user, one entry per test, with a fresh screen built
 * for each test. Notification settings decide which pushes are shown. The update check answers
 * according to the stored app versions. The about entry opens the stored page, the password change
 * starts with the phone check, and log out clears the account and closes the screen.
 */
package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.bj.user.ui.activity.UserInfoValidatePhoneActivity;
import com.ralvonia.coupon.activity.WebviewActivity;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen of a signed-in user, entry by entry, its password change and log out among them. */
@RunWith(RobolectricTestRunner.class)
public class MySelfSettingActivityTest extends BackendTest {

    /**
     * The password test checks only that the shown phone contains its last four digits.
     */
    private static final String PHONE = "13900009101";
    private MySelfSettingActivity settings;

    @Before
    public void signInAndOpenSettings() {
        // the app's own login keeps the account's phone (UserLoginInfoUtils); signInAs does not
        signInAs("m9101").setLoginPhone(PHONE);
        settings = Robolectric.buildActivity(MySelfSettingActivity.class).setup().get();
    }

    @Test
    public void switchedOffNotificationKindIsNoLongerShown() throws Exception {
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());
        settings.findViewById(R.id.btnMessageNotific).performClick();
        Activity notific = Robolectric.buildActivity(MessageNotificSettingActivity.class, next(settings, MessageNotificSettingActivity.class)).setup().get();
        // After this one tap, a push of type askreply produces no intent while a push of type
        // health still does.
        notific.findViewById(R.id.cbNew).performClick();

        // push answers null when its kind is switched off, and a tap intent otherwise.
        assertNull(push("setting-a01", "{\"type\":\"askreply\",\"title\":\"提醒\",\"content\":\"内容\"}"));
        assertNotNull(push("setting-a02", "{\"type\":\"health\",\"title\":\"提醒\",\"content\":\"内容\"}"));
    }

    @Test
    public void updateCheckSaysLatestUntilANewerVersionIsStored() throws Exception {
        settings.findViewById(R.id.btnCheckNewVersion).performClick();
        // With no newer version stored, the check reports the latest version in a toast.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        JsonObject newer = new JsonObject();
        newer.addProperty("deviceType", "android");
        newer.addProperty("versionCode", 2);
        newer.addProperty("versionName", "1.1");
        // A record with versionCode 2 and versionName 1.1 makes the check offer an update; it is
        // removed in finally so later tests still find no newer version.
        SERVER.store().add("appVersions", newer);
        try {
            settings.findViewById(R.id.btnCheckNewVersion).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.update_version_tv) != null);
            TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.update_version_tv);
            assertEquals("1.1", version.getText().toString());
        } finally {
            SERVER.store().remove("appVersions", newer);
        }
    }

    @Test
    public void aboutOpensTheStoredPage() throws Exception {
        settings.findViewById(R.id.btnAboutUs).performClick();
        Intent web = next(settings, WebviewActivity.class);
        // The expected URL is the server origin followed by the stored path of the page titled
        // 关于我们.
        assertEquals(SERVER.origin() + SERVER.store().first("pages", "title", "关于我们").get("path").getAsString(),
                web.getStringExtra("extra_url"));
    }

    @Test
    public void passwordChangeChecksTheSignedInPhone() throws Exception {
        // the check and the new password go on as in ResetPasswordFlowTest
        settings.findViewById(R.id.llAlterLoginPwd).performClick();
        Activity validate = Robolectric.buildActivity(UserInfoValidatePhoneActivity.class, next(settings, UserInfoValidatePhoneActivity.class)).setup().get();
        assertEquals("修改密码", ((TextView) validate.findViewById(com.ralvonia.bj.user.R.id.titleTV)).getText().toString());
        assertTrue(((TextView) validate.findViewById(com.ralvonia.bj.user.R.id.phoneTV)).getText().toString().contains("9101"));
    }

    @Test
    public void logOutSignsOutAndCloses() {
        TextView exit = settings.findViewById(R.id.tvExitText);
        assertEquals("退出登录", exit.getText().toString());
        settings.findViewById(R.id.btnExit).performClick();
        // Running the main looper lets the work posted by the exit tap finish before the account
        // state is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountService.getInstance().isLogin());
        assertNull(AccountService.getInstance().getUserInfo());
        assertTrue(settings.isFinishing());
    }
}
