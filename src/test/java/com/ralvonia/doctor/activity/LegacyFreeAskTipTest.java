package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.medicalinterrogationshell.ui.activity.DoctorSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J10: the doctor on duty answers the question typed on the ask form; one under 10 characters gets a tip. */
@RunWith(RobolectricTestRunner.class)
public class LegacyFreeAskTipTest extends BackendTest {

    @Test
    public void theTypedQuestionReachesTheChat() throws Exception {
        signInAs("m1001");
        // the form HOME's 免费提问 opens, then 自动 → 提问
        AskSubmitQuestionActivity ask = Robolectric.buildActivity(AskSubmitQuestionActivity.class).setup().get();
        waitFor(() -> findText(ask.getWindow().getDecorView(), "王明") != null);
        ((EditText) ask.findViewById(R.id.etContent)).setText("咳嗽一周了，晚上咳得厉害");
        findText(ask.getWindow().getDecorView(), "提交").performClick();
        DoctorSelectActivity select = Robolectric.buildActivity(DoctorSelectActivity.class, next(ask, DoctorSelectActivity.class)).setup().get();
        select.findViewById(R.id.ll_auto_doctor).performClick();
        select.findViewById(R.id.tv_submit).performClick();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, next(select, ChatActivity.class)).setup().visible();
        View screen = chat.get().getWindow().getDecorView();
        awaitClock(() -> findText(screen, ConsultHistoryJobTest.COUGH) != null);
        assertNotNull(findText(screen, ConsultHistoryJobTest.COUGH));
        assertNotNull(findText(screen, "咳嗽一周了，晚上咳得厉害"));
        chat.pause().stop().destroy();
    }

    @Test
    public void aShortQuestionShowsTheTip() throws Exception {
        ActivityController<ChatActivity> chat = ConsultHistoryJobTest.quickAsk("头疼");
        View screen = chat.get().getWindow().getDecorView();
        String tip = "症状描述不能少于10个字，请描述得详细一些";
        waitFor(() -> findText(screen, tip) != null);
        assertNotNull(findText(screen, tip));
        chat.pause().stop().destroy();
    }
}
