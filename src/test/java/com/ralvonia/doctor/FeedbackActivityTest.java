package com.ralvonia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J31: feedback is sent, stored and confirmed, signed out (device account) and signed in (user session, kept under its user). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends BackendTest {

    private void sendAndCheck(String text) throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etContent)).setText(text);
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !SERVER.store().where("feedbacks", "opinionComment", text).isEmpty()
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);

        assertNotNull(SERVER.store().first("feedbacks", "opinionComment", text));
        Dialog confirmed = ShadowDialog.getLatestDialog();
        assertEquals("反馈成功,感谢您宝贵的反馈", ((TextView) confirmed.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void signedOutFeedbackIsStoredAndConfirmed() throws Exception {
        AccountService.getInstance().logout(0);
        sendAndCheck("首页打开有点慢");
    }

    @Test
    public void signedInFeedbackIsStoredAndConfirmed() throws Exception {
        signInAs("m1001");
        sendAndCheck("希望增加夜间模式");
        JsonObject stored = SERVER.store().first("feedbacks", "opinionComment", "希望增加夜间模式");
        assertEquals("小明", stored.get("userName").getAsString());
        assertEquals("m1001", stored.get("userId").getAsString());
    }
}
