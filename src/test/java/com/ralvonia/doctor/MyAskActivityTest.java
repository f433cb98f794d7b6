/*
 * Drives MyAskActivity as m1001 against the dev server's myTopics collection. The first test
 * checks two rows' titles and status labels, then deletes the first row by long press and the
 * dialog's positive button. It then checks that the server dropped topic 5101 and kept the user's
 * other topic. The second test adds a topic while the screen is stopped, checks that restarting
 * the screen reloads the list with it on top, and removes the topic afterwards.
 */
package com.ralvonia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * My questions: the signed-in user's questions come from the server, the latest first, the
 * answered one solved; a long press and confirm deletes one on the server; shown again, the
 * screen loads the list anew.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAskActivityTest extends BackendTest {

    @Test
    public void myQuestionsShowAndOneIsDeleted() throws Exception {
        signInAs("m1001");

        MyAskActivity activity = Robolectric.buildActivity(MyAskActivity.class).setup().get();
        // Rows are added as the server answers; the wait stops at two rows, and the assert fails
        // if that never happens.
        waitFor(() -> activity.netMessageContainer.getChildCount() == 2);
        assertEquals(2, activity.netMessageContainer.getChildCount());
        LinearLayout latest = (LinearLayout) activity.netMessageContainer.getChildAt(0);
        LinearLayout answered = (LinearLayout) activity.netMessageContainer.getChildAt(1);
        assertEquals("口腔溃疡一周不好怎么办", ((TextView) latest.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("待解决", ((TextView) latest.findViewById(R.id.tvSatus)).getText().toString());
        assertEquals("血压一直150/95需要吃药吗", ((TextView) answered.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("已解决", ((TextView) answered.findViewById(R.id.tvSatus)).getText().toString());

        latest.performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deleted row is emptied in place rather than removed from the container, so the wait
        // checks the row's own children.
        waitFor(() -> latest.getChildCount() == 0);
        assertEquals(0, latest.getChildCount());
        assertTrue(SERVER.store().where("myTopics", "topicId", "5101").isEmpty());
        assertEquals(1, SERVER.store().where("myTopics", "userId", "m1001").size());
    }

    @Test
    public void theListIsLoadedAgainWhenTheScreenIsShownAgain() throws Exception {
        signInAs("m1001");
        // Counts the user's topics from the store instead of assuming two, because the shared
        // server may already have lost one to the other test.
        int asked = SERVER.store().where("myTopics", "userId", "m1001").size();

        ActivityController<MyAskActivity> controller = Robolectric.buildActivity(MyAskActivity.class).setup();
        MyAskActivity activity = controller.get();
        waitFor(() -> activity.netMessageContainer.getChildCount() == asked);
        assertEquals(asked, activity.netMessageContainer.getChildCount());

        // a question asked meanwhile shows, the latest first, once the screen is back
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", "5201");
        topic.addProperty("userId", "m1001");
        topic.addProperty("title", "孩子发烧38度要去医院吗");
        // The test expects this topic at the top of the latest-first list, so its created value is
        // set high.
        topic.addProperty("created", 1796000000000L);
        SERVER.store().add("myTopics", topic);
        try {
            // Stops and restarts the same instance without recreating it, so the reload has to
            // come from resuming, not from onCreate.
            controller.pause().stop().restart().resume();
            waitFor(() -> activity.netMessageContainer.getChildCount() == asked + 1);
            assertEquals(asked + 1, activity.netMessageContainer.getChildCount());
            assertEquals("孩子发烧38度要去医院吗", ((TextView) activity.netMessageContainer.getChildAt(0)
                    .findViewById(R.id.tvTitle)).getText().toString());
        } finally {
            // Removes the added topic even if the checks fail, so the user's topic count seen by
            // other tests stays as before.
            SERVER.store().remove("myTopics", topic);
        }
    }
}
