package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J9: my consultation history shows the signed-in user's consultations with doctors on the
 * expert tab and the answered free questions on the free tab, a quick ask made before among them,
 * which opens with its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultHistoryJobTest extends BackendTest {

    @Test
    public void bothTabsShowTheUsersConsultations() throws Exception {
        signInAs("m1001");
        // a quick ask to the doctor on duty
        long polls = SERVER.requests().stream().filter(r -> r.contains("/app/chat/receive")).count();
        ActivityController<ChatActivity> quick = Robolectric.buildActivity(ChatActivity.class).setup().visible();
        waitFor(() -> SERVER.requests().stream().filter(r -> r.contains("/app/chat/receive")).count() > polls);
        ((EditText) quick.get().findViewById(R.id.et_sendmessage)).setText("咳嗽一周了，晚上咳得厉害");
        quick.get().findViewById(R.id.btn_send).performClick();
        String answer = "咳嗽一周以内多为上呼吸道感染，少吃辛辣，多喝温水；咳黄痰或发热请到医院查血常规。";
        waitFor(() -> findText(quick.get().getWindow().getDecorView(), answer) != null);
        quick.pause().stop().destroy();

        MyConsultHistoryActivity history = Robolectric.buildActivity(MyConsultHistoryActivity.class).setup().get();
        View screen = history.getWindow().getDecorView();
        waitFor(() -> findText(screen, "头晕两周，量血压150/95") != null);
        assertNotNull(findText(screen, "头晕两周，量血压150/95"));
        assertNotNull(findText(screen, "张明"));

        history.findViewById(R.id.freeConsultationRB).performClick();
        waitFor(() -> findText(screen, "血压一直150/95需要吃药吗") != null);
        assertNotNull(findText(screen, "血压一直150/95需要吃药吗"));
        assertNotNull(findText(screen, "示例医生01"));
        // the quick ask is listed and opens with the doctor's answer
        View quickRow = findText(screen, "咳嗽一周了，晚上咳得厉害");
        ListView free = history.findViewById(R.id.lv_consult_history_free);
        free.performItemClick(quickRow, free.getPositionForView(quickRow), 0);
        ChatActivity asked = Robolectric.buildActivity(ChatActivity.class, next(history, ChatActivity.class)).setup().visible().get();
        waitFor(() -> findText(asked.getWindow().getDecorView(), answer) != null);
        assertNotNull(findText(asked.getWindow().getDecorView(), answer));
    }
}
