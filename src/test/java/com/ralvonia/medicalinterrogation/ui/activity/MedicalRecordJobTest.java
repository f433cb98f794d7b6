/*
 * Drives one flow from the health record screen to e-mailing a record. The seeded user's default
 * patient must be loaded before the electronic record tab is opened. That tab's fragment is found
 * among the activity's fragments, and tapping its only row starts the details activity, built from
 * the application's next started intent. The send dialog first refuses an empty address with a
 * toast, then sends to a typed address. The test checks that the server stored that address under
 * the record's code.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.fragment.MiElectronicMedicalRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user opens the electronic medical record a finished consultation left for the default
 * patient and e-mails it as PDF; an empty address is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordJobTest extends BackendTest {

    @Test
    public void openARecordAndEmailIt() throws Exception {
        signInAs("m1001");
        HealthRecordActivity health = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        waitFor(() -> "王明".contentEquals(health.<android.widget.TextView>findViewById(R.id.patientNameTV).getText()));
        // Sex and age share one view, so only the text's shape is checked, not the age's value.
        assertTrue(health.<android.widget.TextView>findViewById(R.id.patientSexAndAgeTV).getText().toString().matches("男 \\d+岁"));
        health.electronicMedicalRecordTV.performClick();
        // Idling runs the fragment work the click started, so the record fragment has a view to
        // search.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView records = find(health.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MiElectronicMedicalRecordFragment).findFirst().get().getView(), RecyclerView.class);
        waitFor(() -> records.getChildCount() == 1);
        records.getChildAt(0).findViewById(R.id.itemElectronicLL).performClick();

        ElectronicMedicalRecordDetailsActivity record = Robolectric.buildActivity(ElectronicMedicalRecordDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> "医生：张明".contentEquals(record.doctorNameTV.getText()));
        assertEquals("心血管内科", record.departmentTV.getText().toString());
        record.findViewById(R.id.sendEmailTV).performClick();
        // The dialog is taken right after the click; the idle that follows lets it lay out before
        // its send button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.sendTV).performClick();
        // The empty address is refused with this toast straight after the click, with no wait.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mi_email_empty), ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.inputEmailET)).setText("wangming@example.com");
        dialog.findViewById(R.id.sendTV).performClick();
        waitFor(() -> "已发送到邮箱".equals(ShadowToast.getTextOfLatestToast()));
        // The stored e-mail is looked up by the record's biz code, which ties it to the record
        // that was opened.
        assertEquals("wangming@example.com", SERVER.store().first("miEmrEmails", "bizCode", "MH9001").get("email").getAsString());
    }
}
