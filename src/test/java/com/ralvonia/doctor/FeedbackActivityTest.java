/*
 * Submits feedback from FeedbackActivity and reads the record back from the dev server's feedbacks
 * collection, checking the success dialog each time. One test sends twice while signed out on the
 * same screen, to see first the chosen type and then the default. The other signs in as m1001 and
 * checks that the record carries that user's name and id.
 */
package com.ralvonia.doctor;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Feedback is sent, stored and confirmed, signed out (device account) and signed in (user session, kept under its user). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends BackendTest {

    /**
     * Waits until the server stores feedback with this exact text and a dialog with a content view
     * appears, then returns the first stored record with that text. Reusing a text that is already
     * stored would match the old record at once.
     */
    private JsonObject sendAndCheck(FeedbackActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.etContent)).setText(text);
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !SERVER.store().where("feedbacks", "opinionComment", text).isEmpty()
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);

        assertEquals("反馈成功,感谢您宝贵的反馈", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        return SERVER.store().first("feedbacks", "opinionComment", text);
    }

    @Test
    public void signedOutFeedbackIsStoredAndConfirmed() throws Exception {
        // Ensures a signed-out start whatever account state the process holds.
        AccountService.getInstance().logout(0);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.lv_feed_back_type)).performItemClick(null, 3, 0);
        assertEquals("3", sendAndCheck(activity, "首页打开有点慢").get("feedbackType").getAsString());
        assertEquals("0", sendAndCheck(activity, "希望能查看历史反馈").get("feedbackType").getAsString());
    }

    @Test
    public void signedInFeedbackIsStoredAndConfirmed() throws Exception {
        signInAs("m1001");
        JsonObject stored = sendAndCheck(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), "希望增加夜间模式");
        assertEquals("小明", stored.get("userName").getAsString());
        assertEquals("m1001", stored.get("userId").getAsString());
    }
}
