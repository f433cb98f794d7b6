package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.medicalinterrogationshell.ui.activity.DoctorSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The doctor on duty answers each question typed on the ask form, one talk after another, and
 * each talk can be ended, also before the answer; one under 10 characters gets a tip; the back key
 * closes the voice panel before the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LegacyFreeAskTipTest extends BackendTest {

    @Test
    public void typedQuestionsInARowAreEachAnsweredAndEnded() throws Exception {
        signInAs("m1001");
        // the second is ended once the doctor has taken it, before the answer (null)
        String[][] asks = {{"咳嗽一周了，晚上咳得厉害", ConsultHistoryJobTest.COUGH}, {"胃疼三天了，饭后更明显", null},
                {"头疼两天了，吃了药也不见好", "头疼伴有发热多为感冒引起，注意休息、多喝水，体温超过38.5度可服用退烧药，持续不缓解请到医院就诊。"}};
        for (String[] qa : asks) {
            // the form HOME's 免费提问 opens, then 自动 → 提问
            AskSubmitQuestionActivity ask = Robolectric.buildActivity(AskSubmitQuestionActivity.class).setup().get();
            waitFor(() -> findText(ask.getWindow().getDecorView(), "王明") != null);
            ((EditText) ask.findViewById(R.id.etContent)).setText(qa[0]);
            findText(ask.getWindow().getDecorView(), "提交").performClick();
            DoctorSelectActivity select = Robolectric.buildActivity(DoctorSelectActivity.class, next(ask, DoctorSelectActivity.class)).setup().get();
            select.findViewById(R.id.ll_auto_doctor).performClick();
            select.findViewById(R.id.tv_submit).performClick();
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, next(select, ChatActivity.class)).setup().visible();
            View screen = chat.get().getWindow().getDecorView();
            // the form and the doctor choice are closed, so back leaves the chat to where the user began
            assertTrue(ask.isFinishing() && select.isFinishing());
            View end = chat.get().findViewById(R.id.tvEndChat);
            if (qa[1] == null) {
                // no rating is asked (an answered talk came before): a warning, whose 结束咨询 ends the talk
                awaitClock(() -> end.getVisibility() == View.VISIBLE);
                assertEquals(View.VISIBLE, end.getVisibility());
                end.performClick();
                assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正安排医生解答您的问题，如您现在结束咨询，将无法收到医生的解答!"));
                long closes = requests("/app/chat/close");
                PopupWindow rating = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                ShadowDialog.getLatestDialog().findViewById(R.id.make_sure).performClick();
                waitFor(() -> requests("/app/chat/close") > closes);
                assertTrue(chat.get().isFinishing());
                // a chat slow to close gets the server's closed answer, and still offers no rating
                awaitClock(() -> end.getVisibility() == View.GONE);
                assertEquals(View.GONE, end.getVisibility());
                assertSame(rating, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
                chat.pause().stop().destroy();
                continue;
            }
            awaitClock(() -> findText(screen, qa[1]) != null);
            assertNotNull(findText(screen, qa[0]));
            assertEquals(View.VISIBLE, end.getVisibility());
            endChat(chat.get());
            if (qa == asks[2]) {
                // the chat's own back arrow leaves it
                chat.get().findViewById(R.id.btnBack).performClick();
                assertTrue(chat.get().isFinishing());
            }
            chat.pause().stop().destroy();
        }
    }

    @Test
    public void aShortQuestionShowsTheTip() throws Exception {
        ActivityController<ChatActivity> chat = ConsultHistoryJobTest.quickAsk("头疼");
        View screen = chat.get().getWindow().getDecorView();
        String tip = "症状描述不能少于10个字，请描述得详细一些";
        waitFor(() -> findText(screen, tip) != null);
        assertNotNull(findText(screen, tip));
        // the back key first closes the voice panel, then leaves the chat
        chat.get().findViewById(R.id.btn_voice).performClick();
        View voice = chat.get().findViewById(R.id.rl_record);
        awaitClock(() -> voice.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, voice.getVisibility());
        chat.get().onBackPressed();
        waitFor(() -> voice.getVisibility() == View.GONE);
        assertEquals(View.GONE, voice.getVisibility());
        assertFalse(chat.get().isFinishing());
        chat.get().onBackPressed();
        assertTrue(chat.get().isFinishing());
        chat.pause().stop().destroy();
    }
}
