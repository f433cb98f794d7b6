package com.ralvonia.doctor.activity.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Symptom self-check: a symptom gives the possible diseases with their share and the other
 * symptoms by body position; adding one of those asks again for both symptoms.
 */
@RunWith(RobolectricTestRunner.class)
public class SymptomSelfCheckTest extends BackendTest {

    @Test
    public void diagnosesASymptomAndNarrowsWithAnAddedOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SymptomsSelfDiagnoseNewActivity.class)
                .putExtra(SymptomsSelfDiagnoseNewActivity.QUERY_INTENT_ID, "头痛");
        SymptomsSelfDiagnoseNewActivity activity =
                Robolectric.buildActivity(SymptomsSelfDiagnoseNewActivity.class, intent).setup().get();
        ViewGroup diseases = activity.findViewById(R.id.ly_may_symtoms_autognosis_content);
        waitFor(() -> diseases.getChildCount() > 0);

        assertEquals(3, diseases.getChildCount());
        assertEquals("普通感冒", text(diseases.getChildAt(0), R.id.tv_may_symtoms_autognosis_item_name));
        assertEquals("33.33%", text(diseases.getChildAt(0), R.id.tv_symptoms_autognosis_percentage));
        assertEquals("偏头痛", text(diseases.getChildAt(2), R.id.tv_may_symtoms_autognosis_item_name));

        ViewGroup others = activity.findViewById(R.id.fly_symptom_unselected);
        View fever = null;
        for (int i = 0; i < others.getChildCount(); i++) {
            if ("发热".equals(text(others.getChildAt(i), R.id.tv_symptom_unselected_name))) {
                fever = others.getChildAt(i);
            }
        }
        fever.performClick();
        waitFor(() -> diseases.getChildCount() == 5);

        assertEquals("普通感冒", text(diseases.getChildAt(0), R.id.tv_may_symtoms_autognosis_item_name));
        assertEquals("28.57%", text(diseases.getChildAt(0), R.id.tv_symptoms_autognosis_percentage));
        ViewGroup selected = activity.findViewById(R.id.fly_symptom_selected);
        assertEquals(2, selected.getChildCount());
        assertEquals("发热", text(selected.getChildAt(1), R.id.tv_symptom_selected_name));
        assertTrue(SERVER.requests().toString().contains("action=diagnose"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
