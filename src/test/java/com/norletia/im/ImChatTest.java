package com.norletia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.util.ABCErrorCode;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.devserver.im.ImServer;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.medicalinterrogation.ui.fragment.MyDoctorListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J7: the patient chats with a doctor through the IM client and the IM server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest extends BackendTest {

    @Test
    public void messagesTravelBothWaysAndTheConversationListShowsTheReply() throws Exception {
        ImServer server = ImServer.shared();
        String patient = "m1001";
        String doctor = "doctor-" + System.nanoTime();
        // sent while the patient is offline: it arrives with the first sync
        server.post(doctor, patient, "ABC:TxtMsg", "{\"text\":\"您好，请描述症状\"}");

        signInToIm(patient);
        awaitClock(() -> ABCIMClient.getInstance().getMessagesSync(ConversationType.PRIVATE, doctor, -1L, 10).size() == 1);
        assertTrue(ABCIMClient.getInstance().isLogin());

        // the patient writes; the server acknowledges and keeps it for the doctor
        List<ABCMessage> sent = new ArrayList<>();
        List<ABCErrorCode> errors = new ArrayList<>();
        ABCISendMessageCallback callback = new ABCISendMessageCallback() {
            @Override
            public void onAttached(ABCMessage message) {
            }

            @Override
            public void onSuccess(ABCMessage message) {
                sent.add(message);
            }

            @Override
            public void onError(ABCMessage message, ABCErrorCode errorCode) {
                errors.add(errorCode);
            }
        };
        ABCIMClient.getInstance().sendMessage(ABCMessage.obtain(doctor, ConversationType.PRIVATE, ABCTextMessage.obtain("头痛三天了")), callback);
        awaitClock(() -> !sent.isEmpty() || !errors.isEmpty());
        assertEquals(new ArrayList<ABCErrorCode>(), errors);
        List<JsonObject> doctorInbox = server.inbox(doctor);
        assertEquals(1, doctorInbox.size());
        assertEquals(patient, doctorInbox.get(0).get("sender").getAsString());
        assertTrue(doctorInbox.get(0).get("raw").getAsString().contains("头痛三天了"));

        // a picture is uploaded to the IM HTTP API first, then sent with its URL
        java.io.File picture = java.io.File.createTempFile("chat", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        ABCIMClient.getInstance().sendMessage(ABCMessage.obtain(doctor, ConversationType.PRIVATE,
                ABCImageMessage.obtain(8, 8, picture.getPath(), "张三", "发来一张图片")), callback);
        awaitClock(() -> sent.size() == 2 || !errors.isEmpty());
        assertEquals(new ArrayList<ABCErrorCode>(), errors);
        assertEquals(2, server.inbox(doctor).size());
        assertTrue(server.inbox(doctor).get(1).get("raw").getAsString().contains("/media?id"));

        // the doctor answers live, its frames cut in two on the way
        List<ABCMessage> received = new ArrayList<>();
        ABCIMClient.getInstance().registerOnReceiveListener(new ABCOnReceiveMessageListener() {
            @Override
            public void onReceived(ABCMessage message, boolean isSync) {
                received.add(message);
            }

            @Override
            public void onReceivedRoomMsg(ABCRoomMessage message) {
            }

            @Override
            public void onSyncEnd() {
            }
        });
        server.setSplitFrames(true);
        try {
            server.post(doctor, patient, "ABC:TxtMsg", "{\"text\":\"建议多休息，按时服药\"}");
            awaitClock(() -> !received.isEmpty());
        } finally {
            server.setSplitFrames(false);
        }
        assertEquals(1, received.size());
        assertEquals(doctor, received.get(0).getConversationId());
        assertEquals("建议多休息，按时服药", ((ABCTextMessage) received.get(0).getMessageContent()).text);

        // the patient's 我的医生 list shows the reply and two unread messages
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyDoctorListFragment()).commitNow();
        RecyclerView rows = host.findViewById(R.id.doctorListRV);
        awaitClock(() -> rows.getChildCount() > 0);
        assertEquals("建议多休息，按时服药", ((TextView) rows.getChildAt(0).findViewById(R.id.textTV)).getText().toString());
        assertEquals("2", ((TextView) rows.getChildAt(0).findViewById(R.id.unreadNumTV)).getText().toString());
        AccountService.getInstance().logout(0);

        ABCIMClient.getInstance().logout();
    }
}
