/*
 * Signs in a user, stores a bare patient record for them and opens DoctorSelectActivity with the
 * question, a matching PatientRecord and an empty image list as extras. Once the server's doctors
 * are listed, it taps one row and checks that the auto toggle is off and the button reads 提问. It
 * then submits and checks the single stored ask and the chat intent started on the application.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Asking without a chosen doctor: the picker lists the server's free-ask doctors; picking one
 * unticks "auto", and submitting asks that doctor at once and opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorSelectActivityTest extends BackendTest {

    /** The list row (the recycler's child) that shows the text. */
    private static View rowOf(View list, String text) {
        // Climbs from the view showing the text to its ancestor whose parent is the list. It
        // returns null when no view shows the text or when the climb reaches the top without
        // meeting the list.
        View view = findText(list, text);
        while (view != null && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aDoctorPickedFromTheListIsAskedAndTheChatOpens() throws Exception {
        signInAs("m1004");
        // The stored record and the PatientRecord extra share one id, which the submitted ask must
        // carry as its archiveId.
        JsonObject record = new JsonObject();
        record.addProperty("id", "r-m-select");
        record.addProperty("userId", "m1004");
        record.addProperty("name", "赵敏");
        SERVER.store().add("patientRecords", record);
        PatientRecord patient = new PatientRecord();
        patient.setId("r-m-select");
        patient.setName("赵敏");
        patient.setSex("2");
        patient.setBirthDate(631152000000L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorSelectActivity.class);
        intent.putExtra(DoctorSelectActivity.QUESTIONCONTENT, "孩子发烧两天，夜里咳嗽");
        intent.putExtra("PATIENT_INFO", patient);
        intent.putStringArrayListExtra(DoctorSelectActivity.IMAGES, new ArrayList<String>());
        // visible() attaches and shows the activity's window before the list is read and clicked.
        DoctorSelectActivity activity = Robolectric.buildActivity(DoctorSelectActivity.class, intent).setup().visible().get();
        View list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rowOf(list, "王芳") != null);
        // only doctors with a free ask are offered
        assertNull(rowOf(list, "李华"));

        rowOf(list, "王芳").performClick();
        // The toggle's state is kept in its tag; Boolean.FALSE rather than null shows that picking
        // a doctor set it off.
        assertEquals(Boolean.FALSE, activity.findViewById(R.id.iv_select).getTag());
        TextView submit = activity.findViewById(R.id.tv_submit);
        assertEquals("提问", submit.getText().toString());

        submit.performClick();
        waitFor(activity::isFinishing);
        // Exactly one ask may exist for this user after the submit.
        List<JsonObject> asks = SERVER.store().where("miAsks", "patientId", "m1004");
        assertEquals(1, asks.size());
        JsonObject ask = asks.get(0);
        assertEquals("孩子发烧两天，夜里咳嗽", ask.get("askCtx").getAsString());
        assertEquals(1003, ask.get("doctorId").getAsInt());
        assertEquals("r-m-select", ask.get("archiveId").getAsString());
        assertEquals(1, ask.get("conStatus").getAsInt());
        // The chat intent is read from the application's shadow, not the activity's, because that
        // is where this started intent is recorded.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ralvonia.medicalinterrogation.ui.activity.PatientChatActivity", chat.getComponent().getClassName());
        // The conversation handed to the chat is titled with the picked doctor's name.
        assertEquals("王芳", chat.<ABCConversation>getParcelableExtra("ABCConversation").getConversationTitle());
    }
}
