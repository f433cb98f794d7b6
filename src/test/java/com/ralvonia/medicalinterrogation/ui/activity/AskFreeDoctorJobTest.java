package com.ralvonia.medicalinterrogation.ui.activity;

import static com.ralvonia.medicalinterrogationshell.ui.activity.FindDoctorJobTest.findText;
import static com.ralvonia.medicalinterrogationshell.ui.activity.FindDoctorJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jk.imlib.utils.PreferencesUtil;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.mo.ABCConnectState;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.devserver.im.ImServer;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J5: a returning user without a cached IM token asks a free doctor: the ask reaches the server,
 * the app fetches the user's IM token and the chat opens with the user signed in to IM.
 */
@RunWith(RobolectricTestRunner.class)
public class AskFreeDoctorJobTest extends BackendTest {

    @Test
    public void aQuestionToAFreeDoctorOpensTheChatSignedInToIm() throws Exception {
        ImServer.shared();
        String userId = signIn("13800000001", "abc123").getUserid();
        PreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setCacheToken("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskSubmitQuestionActivity.class);
        intent.putExtra(AskSubmitQuestionActivity.DOCTOR_INFO, new Gson().fromJson(SERVER.store().first("doctors", "userId", "1003"), DoctorInfo.class));
        AskSubmitQuestionActivity ask = Robolectric.buildActivity(AskSubmitQuestionActivity.class, intent).setup().get();
        waitFor(() -> "王明".contentEquals(((TextView) ask.findViewById(R.id.choose_patient_name)).getText()));

        ((EditText) ask.findViewById(R.id.etContent)).setText("胃胀反酸两周，饭后加重");
        findText(ask.getWindow().getDecorView(), "提交").performClick();
        waitFor(ask::isFinishing);

        JsonObject asked = SERVER.store().where("miAsks", "doctorId", "1003").stream()
                .filter(a -> a.get("patientId").getAsString().equals(userId)).findFirst().get();
        assertEquals(1, asked.get("conStatus").getAsInt());
        assertEquals("胃胀反酸两周，饭后加重", asked.get("askCtx").getAsString());
        // the IM client connects with the main looper's clock running
        for (int i = 0; i < 200 && ABCIMClient.getInstance().getConnectState() != ABCConnectState.STATE_CONNECTED; i++) {
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        assertEquals(ABCConnectState.STATE_CONNECTED, ABCIMClient.getInstance().getConnectState());
        assertEquals(PatientChatActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
