/*
 * Drives the patient list screen through one shared ActivityController. Each create or edit tap
 * starts the form for a result; save builds that form from the list's next for-result intent,
 * fills it, picks a relation in the picker dialog and saves. Pausing and resuming the controller
 * makes the list load again, and listed waits for that reload to reach an expected count. The
 * first test adds two patients, moves the default, edits one, checks order, labels and owner, then
 * repeats the check as another user. The second removes a record on the server and expects an
 * empty list.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The user adds two patients, makes the first the default one and edits it; the list shows
 * them, default first, and another user's list does not.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientRecordsJobTest extends BackendTest {

    /**
     * It is shared by row, listed and save so all three act on the same screen, and it is
     * reassigned when another user signs in.
     */
    private ActivityController<MiPrefectPatientRecordActivity> list;

    private View row(int position) {
        return ((RecyclerView) list.get().findViewById(R.id.choosePatientRV)).getChildAt(position);
    }

    /**
     * The loop has no bound. A name that is not listed runs past the last child, where row returns
     * null and text throws a NullPointerException.
     */
    private View row(String name) {
        for (int i = 0; ; i++) {
            if (name.equals(text(row(i), R.id.patientNameTV))) {
                return row(i);
            }
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int listed(int count) throws Exception {
        // The pause and resume cycle makes the list load again. The wait needs both the adapter
        // count and the laid-out children to match, so an old layout cannot pass.
        list.pause().resume();
        RecyclerView rows = list.get().findViewById(R.id.choosePatientRV);
        waitFor(() -> rows.getAdapter().getItemCount() == count && rows.getChildCount() == count);
        return rows.getChildCount();
    }

    /** Fills the form the list opened (create or edit), picks the relation and saves it. */
    private void save(String name, String birthDate, int relation) throws Exception {
        CreateOrEditPatientRecordActivity form = Robolectric.buildActivity(CreateOrEditPatientRecordActivity.class,
                shadowOf(list.get()).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) form.findViewById(R.id.nameET)).setText(name);
        ((EditText) form.findViewById(R.id.birthDateET)).setText(birthDate);
        // Reset so that the latest dialog read below can only be one this click opened.
        ShadowAlertDialog.reset();
        form.findViewById(R.id.relationTV).performClick();
        // the relations' picker (the loading one shows no list)
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // The relation is an index into the picker's items; index 1 later shows as 父母 in the row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(relation);
        form.findViewById(R.id.saveBTN).performClick();
        // Only a finished form has set the result that the list relies on.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void twoPatientsTheDefaultOneEditedListedForTheirUserOnly() throws Exception {
        // The user id is kept to prove that the server gave both new records to this user.
        String userId = signInAs("m1003").getUserid();
        list = Robolectric.buildActivity(MiPrefectPatientRecordActivity.class).setup();
        list.get().createPatientBTN.performClick();
        save("张三", "1960-03-01", 1);
        list.get().createPatientBTN.performClick();
        save("张四", "1962-07-15", 3);
        assertEquals(2, listed(2));
        // each new one was made the default: 张四 first
        assertEquals("张四", text(row(0), R.id.patientNameTV));

        // Rows are found by name, not by position, because the default patient moves to the top.
        row("张三").findViewById(R.id.defaultPatientIV).performClick();
        waitFor(() -> "默认就诊人".equals(text(row("张三"), R.id.defaultPatientTV)));
        assertEquals("1", SERVER.store().first("patientRecords", "name", "张三").get("defaultFlag").getAsString());
        row("张三").findViewById(R.id.editRecordTV).performClick();
        save("张三丰", "1960-03-01", 1);
        // The edit renames the patient, so the list is reloaded and the wait is for the new name.
        list.pause().resume();
        waitFor(() -> "张三丰".equals(text(row(0), R.id.patientNameTV)));
        assertEquals("张三丰", text(row(0), R.id.patientNameTV));
        assertEquals("默认就诊人", text(row(0), R.id.defaultPatientTV));
        assertEquals("父母", text(row(0), R.id.relationshipTV));
        assertEquals("张四", text(row(1), R.id.patientNameTV));
        assertEquals(userId, SERVER.store().first("patientRecords", "name", "张三丰").get("userId").getAsString());
        assertEquals(userId, SERVER.store().first("patientRecords", "name", "张四").get("userId").getAsString());

        // A second user must see only their own seeded record, not this user's two records.
        signInAs("m1001");
        list = Robolectric.buildActivity(MiPrefectPatientRecordActivity.class).setup();
        assertEquals(1, listed(1));
        assertEquals("王明", text(row(0), R.id.patientNameTV));
    }

    @Test
    public void aPatientDeletedElsewhereLeavesTheList() throws Exception {
        // The copy gets new ids and its own owner, so it is that owner's only patient.
        JsonObject record = SERVER.store().first("patientRecords", "userId", "m1001").deepCopy();
        record.addProperty("id", "gone-1");
        record.addProperty("archiveId", "gone-1");
        record.addProperty("userId", "gone-user");
        SERVER.store().add("patientRecords", record);
        signInAs("gone-user");
        list = Robolectric.buildActivity(MiPrefectPatientRecordActivity.class).setup();
        assertEquals(1, listed(1));
        // deleted on another device: back on the list, no row is left
        SERVER.store().remove("patientRecords", record);
        assertEquals(0, listed(0));
        // With no rows left, the list's empty view is shown.
        assertEquals(View.VISIBLE, list.get().emptyView.getVisibility());
    }
}
