/*
 * Drives one Q&A page end to end against the test backend. The page is started from the intent
 * JumpUtils builds, and the test waits for the question and answer rows before reading them. It
 * then checks that a blank reply is refused and that a real reply is stored under the signed-in
 * user and added as a third row. Last, it checks that favouriting makes the question appear on the
 * collection screen, whose row reopens the same ask id.
 */
package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvedor.ui.utils.JumpUtils;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A Q&A opened from the search results: the question and its answer show; an empty reply is
 * refused, a reply is kept by the server and shows under the answer; 收藏 keeps the question, and
 * 我的收藏 lists it by its title and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AskdetailsNewActivityTest extends BackendTest {

    @Test
    public void questionShowsItsAnswerAndTakesAReply() throws Exception {
        signInAs("m1003");

        Activity results = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare activity serves only as the launcher; the intent JumpUtils starts from it is
        // taken back with getNextStartedActivity, so the page gets the same extras the helper puts
        // in.
        JumpUtils.enterAskdetailsNewActivity(results, 50004, "高血压要一直吃药吗？");
        AskdetailsNewActivity activity = Robolectric.buildActivity(AskdetailsNewActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        // The thread view is the first child of flDetails and fills only after loading, so the
        // wait for two children (question, then answer) must come before rows 0 and 1 are read.
        ViewGroup thread = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.flDetails)).getChildAt(0);
        waitFor(() -> thread.getChildCount() == 2);
        assertEquals("高血压要一直吃药吗？", ((TextView) thread.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("张医生", ((TextView) thread.getChildAt(1).findViewById(R.id.tvAuthorname)).getText().toString());
        assertEquals("多数高血压需要长期服药，不可自行停药，应定期复查血压。",
                ((TextView) thread.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlKeepask).getVisibility());
        // a touch on the answer, with no field focused, leaves the page as it is
        assertNull(activity.getCurrentFocus());
        thread.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlKeepask).getVisibility());

        EditText reply = activity.findViewById(R.id.etContent);
        // Two spaces rather than an empty string: the refusal toast shows that whitespace alone is
        // treated as empty input.
        reply.setText("  ");
        activity.findViewById(R.id.btnReask).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

        reply.setText("我血压140/90，也要一直吃吗？");
        activity.findViewById(R.id.btnReask).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper clock by 300 ms so that work posted with a delay after the
        // success toast can run; only after that does the test wait for the third row, the reply.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitFor(() -> thread.getChildCount() == 3);
        assertEquals("我血压140/90，也要一直吃吗？", ((TextView) thread.getChildAt(2).findViewById(R.id.tvTitle)).getText().toString());
        // The server keeps the reply under answerId 50004-0, alongside ask 50004, with the userId
        // of the user signed in at the start of the test.
        assertEquals("m1003", SERVER.store().where("askReplies", "answerId", "50004-0").get(0).get("userId").getAsString());

        activity.findViewById(R.id.btnAddFav).performClick();
        waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        View[] title = new View[1];
        waitFor(() -> (title[0] = findText(collection.getWindow().getDecorView(), "高血压要一直吃药吗？")) != null);
        // title[0] is the title text inside the collection row; its parent row also holds tvCount,
        // which reads 1 here.
        assertEquals("1", ((TextView) ((View) title[0].getParent()).findViewById(R.id.tvCount)).getText().toString());
        ((View) title[0].getParent()).performClick();
        assertEquals(50004, next(collection, AskdetailsNewActivity.class).getLongExtra("askid", 0));
    }
}
