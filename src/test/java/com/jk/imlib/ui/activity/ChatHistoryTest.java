package com.jk.imlib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jk.imlib.utils.IMUtil;
import com.norletia.im.R;
import com.norletia.imkit.model.ABCUIMessage;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.devserver.im.ImServer;
import com.ralvonia.medicalinterrogation.ui.activity.FZPatientChatHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The patient reads the messages of a past consultation: the newest page first, an older page on
 * pull-down; messages of other consultations stay out.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest extends BackendTest {

    @Test
    public void historyShowsTheAskMessagesPageByPage() throws Exception {
        ImServer server = ImServer.shared();
        String patient = "m1003";
        String doctor = "doctor-" + System.nanoTime();
        String askId = "ask-" + System.nanoTime();
        for (int i = 1; i <= 22; i++) {
            server.post(doctor, patient, "ABC:TxtMsg", "{\"text\":\"回复" + i + "\",\"extra\":\"{\\\"askId\\\":\\\"" + askId + "\\\"}\"}");
            Thread.sleep(2);
        }
        server.post(doctor, patient, "ABC:TxtMsg", "{\"text\":\"另一次问诊\",\"extra\":\"{\\\"askId\\\":\\\"other\\\"}\"}");
        signInToIm(patient);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FZPatientChatHistoryActivity.startFZChatHistoryActivity(from, doctor, "李医生", "", "", askId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        FZPatientChatHistoryActivity activity = Robolectric.buildActivity(FZPatientChatHistoryActivity.class, intent).setup().get();
        waitFor(() -> activity.mAdapter.getItemCount() == 20);
        assertEquals("李医生", activity.titleTV.getText().toString());
        assertEquals(20, activity.mAdapter.getItemCount());
        activity.mChatView.measure(0, 0);
        activity.mChatView.layout(0, 0, 1080, 1920);
        TextView newest = activity.mChatView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_text);
        assertEquals("回复22", newest.getText().toString());

        activity.getDataFromIM(true);
        waitFor(() -> activity.mAdapter.getItemCount() == 22);
        assertEquals(22, activity.mAdapter.getItemCount());
        assertEquals("回复1", IMUtil.getSimpleShowTxt(((ABCUIMessage) activity.mAdapter.getMessageList().get(21)).getMessage()).toString());
    }
}
