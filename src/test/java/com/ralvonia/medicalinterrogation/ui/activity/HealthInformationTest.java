/*
 * Seeds a patient record with a height and a drug-allergy label, signs its user in and opens
 * HealthRecordActivity, whose health-information list must reach eleven rows before any row is
 * read. Tapping the third row starts the editor for a result. The test builds that editor from the
 * captured intent, picks a tag, types a note and saves. It then checks the stored record and the
 * editor's result code, hands that result back to the list, drains the main looper and checks the
 * row's new text and the server's request log.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Health record → 健康信息: the rows show the patient's stored health items; editing 生活习惯
 * (a tag and a note) saves it on the server and the row shows the new text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class HealthInformationTest extends BackendTest {

    @Test
    public void editsTheLifeHabitsOfAPatient() throws Exception {
        // The record holds only the fields the list reads, with defaultFlag "1" so it is the
        // patient the screen loads for this user.
        JsonObject record = new JsonObject();
        record.addProperty("id", "hi-1");
        record.addProperty("userId", "hi-user");
        record.addProperty("name", "张无忌");
        record.addProperty("sex", "1");
        record.addProperty("relation", "1");
        record.addProperty("defaultFlag", "1");
        record.addProperty("height", "175");
        record.addProperty("drugAllergyLabels", "drugAllergy-2");
        SERVER.store().add("patientRecords", record);
        signInAs("hi-user");

        HealthRecordActivity health = Robolectric.buildActivity(HealthRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HealthRecordActivity.class)).setup().get();
        // the tab comes once the default patient has been fetched
        waitFor(() -> health.findViewById(R.id.healthInforRV) != null
                && ((RecyclerView) health.findViewById(R.id.healthInforRV)).getChildCount() == 11);
        RecyclerView rows = health.findViewById(R.id.healthInforRV);
        // Row 0 shows the stored height with "cm" appended, row 7 the allergy label's display
        // name, and row 2, with no life habits stored yet, the add prompt.
        assertEquals("175cm", content(rows, 0));
        assertEquals("青霉素", content(rows, 7));
        assertEquals("添加", content(rows, 2));

        // The click starts the editor for a result, so the shadow's next for-result intent is what
        // the editor is built from; the same intent is used again below when the result is
        // delivered.
        rows.getChildAt(2).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(health).getNextStartedActivityForResult();
        MiAddHealthInformationActivity editor = Robolectric.buildActivity(MiAddHealthInformationActivity.class,
                edit.intent).setup().get();
        assertEquals("生活习惯", ((TextView) editor.findViewById(R.id.titleTV)).getText().toString());
        ViewGroup tags = editor.findViewById(R.id.tagFlowLayout);
        // The tag options arrive after setup, so all five must be present before one is looked up
        // by name.
        waitFor(() -> tags.getChildCount() == 5);
        tagNamed(tags, "经常运动").performClick();
        ((TextView) editor.findViewById(R.id.detailET)).setText("每周跑步三次");
        editor.findViewById(R.id.saveTV).performClick();
        // Waiting for the editor to finish lets the save request complete before the store is
        // read.
        waitFor(editor::isFinishing);

        // The chosen tag is stored by its code, not by its display text.
        assertEquals("lifeStyle-5", SERVER.store().first("patientRecords", "id", "hi-1").get("lifeHabitLabels").getAsString());
        assertEquals("每周跑步三次", SERVER.store().first("patientRecords", "id", "hi-1").get("lifeHabitComment").getAsString());
        ShadowActivity editorShadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, editorShadow.getResultCode());
        // The result is delivered to the list by hand, and the looper is then idled so the list
        // can redraw.
        shadowOf(health).receiveResult(edit.intent, editorShadow.getResultCode(), editorShadow.getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The row joins the tag's name and the note with a comma.
        assertEquals("经常运动,每周跑步三次", content(rows, 2));
        assertTrue(SERVER.requests().toString().contains("/record/updateRecord"));
    }

    /**
     * getChildAt returns null for a position with no laid-out child, and the read then fails with
     * a NullPointerException.
     */
    private static String content(RecyclerView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.contentTV)).getText().toString();
    }

    /**
     * Matches on the text of each tag's first child and fails the test with an AssertionError when
     * no tag has that name.
     */
    private static View tagNamed(ViewGroup tags, String name) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            ViewGroup tag = (ViewGroup) tags.getChildAt(i);
            if (name.contentEquals(((TextView) tag.getChildAt(0)).getText())) {
                return tag;
            }
        }
        throw new AssertionError("no tag " + name);
    }
}
