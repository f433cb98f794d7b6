package com.ralvonia.doctor.activity.symptom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The self-check of a symptom shows the first page of its related questions. */
@RunWith(RobolectricTestRunner.class)
public class SymptomsSelfDiagnoseNewActivityTest extends BackendTest {

    @Test
    public void showsTheFirstRelatedQuestions() throws Exception {
        Intent intent = new Intent().putExtra(SymptomsSelfDiagnoseNewActivity.QUERY_INTENT_ID, "头痛")
                .putExtra(SymptomsSelfDiagnoseNewActivity.GENDER_INTENT_ID, "0")
                .putExtra(SymptomsSelfDiagnoseNewActivity.RQ_INTENT_ID, "3");
        SymptomsSelfDiagnoseNewActivity activity =
                Robolectric.buildActivity(SymptomsSelfDiagnoseNewActivity.class, intent).setup().get();
        ViewGroup questions = activity.findViewById(R.id.ly_symptoms_autognosis_related_questions_content);
        waitFor(() -> questions.getChildCount() > 0);
        assertEquals(5, questions.getChildCount());
        assertEquals("头痛发热是感冒吗？",
                ((TextView) questions.getChildAt(0).findViewById(R.id.tv_related_questions_title)).getText().toString());
    }
}
