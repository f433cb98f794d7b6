package com.ralvonia.medicalinterrogation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jk.imlib.utils.PreferencesUtil;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Asking a doctor: the page fills in the user's default patient from the server; a question to a
 * free doctor becomes an ask at once and opens the chat, a question to a paid doctor becomes an
 * unpaid ask and opens payment.
 */
@RunWith(RobolectricTestRunner.class)
public class AskSubmitQuestionActivityTest extends BackendTest {

    private AskSubmitQuestionActivity askAs(String userId, String doctorId) throws Exception {
        signInAs(userId);
        // a returning user: the IM token is cached already
        PreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setCacheToken("im-token");
        JsonObject record = new JsonObject();
        record.addProperty("id", "r-" + userId);
        record.addProperty("userId", userId);
        record.addProperty("name", "赵敏");
        record.addProperty("sex", "2");
        record.addProperty("birthDate", "631152000000");
        record.addProperty("relation", "1");
        record.addProperty("defaultFlag", "1");
        SERVER.store().add("patientRecords", record);

        DoctorInfo doctor = new Gson().fromJson(SERVER.store().first("doctors", "userId", doctorId), DoctorInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskSubmitQuestionActivity.class);
        intent.putExtra(AskSubmitQuestionActivity.DOCTOR_INFO, doctor);
        AskSubmitQuestionActivity activity = Robolectric.buildActivity(AskSubmitQuestionActivity.class, intent).setup().get();
        TextView patient = activity.findViewById(R.id.choose_patient_name);
        waitFor(() -> "赵敏".contentEquals(patient.getText()));
        assertEquals("赵敏", patient.getText().toString());

        ((EditText) activity.findViewById(R.id.etContent)).setText("最近三天胃痛，饭后加重");
        findText(activity.getWindow().getDecorView(), "提交").performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static JsonObject onlyAsk(String userId) {
        List<JsonObject> asks = SERVER.store().where("miAsks", "patientId", userId);
        assertEquals(1, asks.size());
        return asks.get(0);
    }

    @Test
    public void aQuestionToAFreeDoctorIsAskedAndOpensTheChat() throws Exception {
        askAs("m-ask-free", "1003");

        JsonObject ask = onlyAsk("m-ask-free");
        assertEquals("最近三天胃痛，饭后加重", ask.get("askCtx").getAsString());
        assertEquals("r-m-ask-free", ask.get("archiveId").getAsString());
        assertEquals(0, ask.get("askFee").getAsInt());
        assertEquals(1, ask.get("conStatus").getAsInt());
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals("com.ralvonia.medicalinterrogation.ui.activity.PatientChatActivity", chat.getComponent().getClassName());
    }

    @Test
    public void aQuestionToAPaidDoctorWaitsForPayment() throws Exception {
        AskSubmitQuestionActivity activity = askAs("m-ask-paid", "1002");

        JsonObject ask = onlyAsk("m-ask-paid");
        assertEquals(3000, ask.get("askFee").getAsInt());
        // not paid: the stand-in payment never answers paid
        assertEquals(0, ask.get("conStatus").getAsInt());
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(ask.get("id").getAsString(), pay.getStringExtra(PayActivity.ASKID));
    }
}
