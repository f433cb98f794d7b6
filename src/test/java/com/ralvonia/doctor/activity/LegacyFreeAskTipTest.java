package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J10: a question under 10 characters to the doctor on duty gets the tip to describe it in more words. */
@RunWith(RobolectricTestRunner.class)
public class LegacyFreeAskTipTest extends BackendTest {

    @Test
    public void aShortQuestionShowsTheTip() throws Exception {
        long polls = SERVER.requests().stream().filter(r -> r.contains("/app/chat/receive")).count();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup().visible();
        ChatActivity chat = controller.get();
        // the chat service is connected to the doctor on duty and listening
        waitFor(() -> SERVER.requests().stream().filter(r -> r.contains("/app/chat/receive")).count() > polls);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("头疼");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> findText(chat.getWindow().getDecorView(), "症状描述不能少于10个字，请描述得详细一些") != null);
        assertNotNull(findText(chat.getWindow().getDecorView(), "症状描述不能少于10个字，请描述得详细一些"));
        controller.pause().stop().destroy();
    }
}
