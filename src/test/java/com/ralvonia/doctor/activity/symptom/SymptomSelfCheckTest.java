/*
 * Drives the symptom self-check under Robolectric: TreatSelfActivity's body parts and symptom list
 * lead to SymptomsSelfDiagnoseNewActivity, whose diseases, related questions and other symptoms
 * come from the server. The count of action=diagnose in SERVER.requests() shows when the start-up
 * requests are done and that adding a symptom asks again. The second test adds a symptom with no
 * position to the store and removes it in finally, because the store behind the static SERVER
 * outlives a single test. Results arrive on background threads, so waits and main-looper idling
 * come before each check of them.
 */
package com.ralvonia.doctor.activity.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.TreatSelfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Symptom self-check: tapping the head on the body model lists its symptoms; a symptom gives the
 * possible diseases with their share and the other symptoms by body position; adding one of those
 * asks again for both symptoms; the related questions show their first page each time.
 */
@RunWith(RobolectricTestRunner.class)
public class SymptomSelfCheckTest extends BackendTest {

    @Test
    public void diagnosesASymptomAndNarrowsWithAnAddedOne() throws Exception {
        // The diagnose requests made before this activity starts are counted, so the wait below
        // measures only the ones this start causes.
        int asked = diagnoses();
        TreatSelfActivity body = Robolectric.buildActivity(TreatSelfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TreatSelfActivity.class)).setup().get();
        // the symptom lists of the age and sex groups are fetched at start
        waitFor(() -> diagnoses() == asked + 6);
        // A short sleep lets background replies post their results, and idling the main looper
        // then runs them before the body parts are read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup parts = body.findViewById(R.id.ly_human_body_parts);
        assertEquals("头部", ((TextView) parts.getChildAt(0)).getText().toString());
        parts.getChildAt(0).performClick();
        // Idling the main looper for a second also runs tasks posted with a delay, so the symptom
        // list for the head is filled before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView symptoms = body.findViewById(R.id.lv_symptom_name);
        assertEquals("头痛", symptoms.getAdapter().getItem(0));
        // Clicking the first row starts the diagnosis screen, whose intent is then taken to build
        // it.
        symptoms.performItemClick(symptoms.getChildAt(0), 0, 0);
        Intent intent = shadowOf(body).getNextStartedActivity();

        SymptomsSelfDiagnoseNewActivity activity =
                Robolectric.buildActivity(SymptomsSelfDiagnoseNewActivity.class, intent).setup().get();
        ViewGroup diseases = activity.findViewById(R.id.ly_may_symtoms_autognosis_content);
        waitFor(() -> diseases.getChildCount() > 0);

        // 头痛 alone gives three possible diseases, with 普通感冒 first at 33.33%.
        assertEquals(3, diseases.getChildCount());
        assertEquals("普通感冒", text(diseases.getChildAt(0), R.id.tv_may_symtoms_autognosis_item_name));
        assertEquals("33.33%", text(diseases.getChildAt(0), R.id.tv_symptoms_autognosis_percentage));
        assertEquals("偏头痛", text(diseases.getChildAt(2), R.id.tv_may_symtoms_autognosis_item_name));
        // the first page of the related questions, and so again after a symptom is added
        ViewGroup questions = activity.findViewById(R.id.ly_symptoms_autognosis_related_questions_content);
        // The wait is on five question rows, the first page of the related questions.
        waitFor(() -> questions.getChildCount() == 5);
        assertEquals("头痛发热是感冒吗？", text(questions.getChildAt(0), R.id.tv_related_questions_title));

        ViewGroup others = activity.findViewById(R.id.fly_symptom_unselected);
        View fever = null;
        // Scans the other symptoms for 发热, keeping the last match; if none is found, fever stays
        // null and the click throws NullPointerException.
        for (int i = 0; i < others.getChildCount(); i++) {
            if ("发热".equals(text(others.getChildAt(i), R.id.tv_symptom_unselected_name))) {
                fever = others.getChildAt(i);
            }
        }
        fever.performClick();
        // Adding 发热 asks the server again, and the list grows from three diseases to five.
        waitFor(() -> diseases.getChildCount() == 5);

        assertEquals("普通感冒", text(diseases.getChildAt(0), R.id.tv_may_symtoms_autognosis_item_name));
        ViewGroup selected = activity.findViewById(R.id.fly_symptom_selected);
        // The selected row now holds two symptoms: 头痛, then the added 发热.
        assertEquals(2, selected.getChildCount());
        assertEquals("发热", text(selected.getChildAt(1), R.id.tv_symptom_selected_name));
        // The question count stays five, so the wait also needs the third title to change, which
        // shows the first page was fetched again.
        waitFor(() -> questions.getChildCount() == 5 && "咳嗽有痰吃什么药？".equals(text(questions.getChildAt(2), R.id.tv_related_questions_title)));
        assertEquals("咳嗽有痰吃什么药？", text(questions.getChildAt(2), R.id.tv_related_questions_title));
        assertTrue(SERVER.requests().toString().contains("action=diagnose"));
    }

    @Test
    public void aSymptomGroupWithoutAPositionOpensOnTap() throws Exception {
        // one of the other symptoms of 头痛's diseases has no body position
        JsonObject unplaced = new JsonObject();
        // The symptom has an empty position, so it forms a group of its own among the position
        // tabs.
        unplaced.addProperty("id", "7090");
        unplaced.addProperty("name", "畏光");
        unplaced.addProperty("position", "");
        unplaced.addProperty("description", "眼睛怕光。");
        SERVER.store().add("symptoms", unplaced);
        // finally removes the symptom even when an assertion fails, keeping it out of later tests
        // on the shared store.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SymptomsSelfDiagnoseNewActivity.class);
            intent.putExtra(SymptomsSelfDiagnoseNewActivity.QUERY_INTENT_ID, "头痛");
            SymptomsSelfDiagnoseNewActivity activity =
                    Robolectric.buildActivity(SymptomsSelfDiagnoseNewActivity.class, intent).setup().get();
            ViewGroup tabs = activity.findViewById(R.id.ly_horizontal_sv_symptom_container);
            waitFor(() -> tabs.getChildCount() > 0);
            // The positionless group's tab comes last, and its label is empty.
            View tab = tabs.getChildAt(tabs.getChildCount() - 1);
            assertEquals("", text(tab, R.id.tv_symptom_name_item));

            // Tapping the tab marks it with the bottom line and lists only that group's symptoms,
            // here just 畏光.
            tab.findViewById(R.id.ly_symptom_item).performClick();

            assertEquals(View.VISIBLE, tab.findViewById(R.id.vw_symptom_bottom_line).getVisibility());
            ViewGroup others = activity.findViewById(R.id.fly_symptom_unselected);
            assertEquals(1, others.getChildCount());
            assertEquals("畏光", text(others.getChildAt(0), R.id.tv_symptom_unselected_name));
        } finally {
            SERVER.store().remove("symptoms", unplaced);
        }
    }

    private static int diagnoses() {
        // split with limit -1 keeps trailing empty parts, so the number of parts minus one counts
        // every occurrence: a log containing action=diagnose twice, even at its end, splits into 3
        // parts and gives 2.
        return SERVER.requests().toString().split("action=diagnose", -1).length - 1;
    }

    private static String text(View row, int id) {
        // Reads the text of the TextView with the given id inside one row; it throws
        // NullPointerException if the row has no such view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
