/*
 * Stores pushes of several kinds through the push path, then opens the feedback screen with
 * parseDataFromDB set so that it reads from that store. The assertions cover the row count, which
 * replies are on the first and last rows, and the screen title. The @Before step deletes the four
 * kinds used here, so that messages stored by other tests cannot change the counts.
 */
package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.MessageCenterUtil;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "我的反馈" reads the feedback replies that PushDemoReceiver stored (FinalDb messagecenter_infos, via
 * MessageCenterUtil): only the feedback kind, the five newest, oldest at the top.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackDetailsActivityTest extends BackendTest {

    private Context context;

    @Before
    public void emptyStore() {
        context = RuntimeEnvironment.getApplication();
        for (String type : new String[]{"feedback", "health", "news", "mall"}) {
            MessageCenterUtil.deleteMessageCenterDataFromDB(context, type);
        }
    }

    /** A push of the given kind, as Getui hands it to PushDemoReceiver, which stores it. */
    private static void push(String type, String text, int n) throws Exception {
        // The message id is msg plus 100+n, so each call gets its own id. The reply text sits
        // inside feedbackComment, a nested JSON object that is passed as a string.
        push("msg" + (100 + n), new JSONObject().put("type", type).put("title", text).put("content", text)
                .put("iconUrl", "").put("jumpUrl", "")
                .put("feedbackComment", new JSONObject().put("opinionComment", "意见").put("replyComment", text).toString()).toString());
    }

    private static String reply(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_feed_back_reply)).getText().toString();
    }

    @Test
    public void showsTheFiveNewestFeedbackRepliesOfTheStoredMessages() throws Exception {
        // Seven feedback replies numbered 1 to 7, followed by one health push and one mall push
        // that must not be listed.
        for (int i = 1; i <= 7; i++) {
            push("feedback", "回复" + i, i);
        }
        push("health", "健康资讯", 8);
        push("mall", "药店活动", 9);

        Intent intent = new Intent(context, FeedBackDetailsActivity.class);
        intent.putExtra("parseDataFromDB", true);
        FeedBackDetailsActivity activity = Robolectric.buildActivity(FeedBackDetailsActivity.class, intent).setup().get();
        // Lets the posted loading of stored messages finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.lv_feed_back);
        assertEquals(5, list.getAdapter().getCount());
        // Of replies 1 to 7, the newest five are 3 to 7, shown oldest first, so row 0 is 回复3 and
        // row 4 is 回复7.
        assertEquals("回复3", reply(list, 0));
        assertEquals("回复7", reply(list, 4));
        assertEquals("我的反馈", ((TextView) activity.findViewById(R.id.choose_type)).getText().toString());
    }
}
