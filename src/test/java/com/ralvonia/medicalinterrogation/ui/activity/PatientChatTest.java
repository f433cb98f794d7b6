package com.ralvonia.medicalinterrogation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norletia.im.R;
import com.norletia.im.core.im.ABCIMClient;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.devserver.im.ImServer;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J7: the patient opens the chat with a doctor from an open consultation, types and sends a
 * message, and the doctor's reply shows at the bottom of the list (index 0, newest).
 */
@RunWith(RobolectricTestRunner.class)
public class PatientChatTest extends BackendTest {

    @Test
    public void patientSendsAMessageAndSeesTheDoctorsReply() throws Exception {
        ImServer server = ImServer.shared();
        String patient = "m1003";
        int doctorId = 100000 + (int) (System.nanoTime() % 100000);
        String doctor = String.valueOf(doctorId);
        signInToIm(patient, "小强");

        DoctorInfo doctorInfo = new Gson().fromJson("{\"userId\":" + doctorId + ",\"realName\":\"李医生\"}", DoctorInfo.class);
        InterrogationInfo interrogationInfo = new InterrogationInfo();
        interrogationInfo.setConStatus(1);
        ActivitySvc.startJkChatActivity(doctorInfo, interrogationInfo, true, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PatientChatActivity activity = Robolectric.buildActivity(PatientChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李医生", ((TextView) activity.findViewById(R.id.titleTV)).getText().toString());
        View inputView = activity.findViewById(R.id.chatInputView);
        assertEquals(View.VISIBLE, inputView.getVisibility());

        EditText input = inputView.findViewById(R.id.imInputET);
        input.setText("头痛三天了");
        inputView.findViewById(R.id.imSendTV).performClick();
        awaitClock(() -> server.inbox(doctor).size() == 1 && activity.mChatView.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.mChatView.getAdapter().getItemCount());
        assertEquals("", input.getText().toString());
        assertTrue(server.inbox(doctor).get(0).get("raw").getAsString().contains("头痛三天了"));
        assertEquals("头痛三天了", shownText(activity, 0));

        server.post(doctor, patient, "ABC:TxtMsg", "{\"text\":\"建议多休息，按时服药\"}");
        awaitClock(() -> activity.mChatView.getAdapter().getItemCount() == 2);
        assertEquals(2, activity.mChatView.getAdapter().getItemCount());
        assertEquals("建议多休息，按时服药", shownText(activity, 0));
        assertEquals("头痛三天了", shownText(activity, 1));

        ABCIMClient.getInstance().logout();
    }


    private static String shownText(PatientChatActivity activity, int position) {
        activity.mChatView.measure(0, 0);
        activity.mChatView.layout(0, 0, 1080, 1920);
        TextView text = activity.mChatView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.msg_text);
        return text.getText().toString();
    }
}
