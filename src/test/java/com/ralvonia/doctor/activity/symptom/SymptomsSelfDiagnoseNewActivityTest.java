package com.ralvonia.doctor.activity.symptom;

import static org.junit.Assert.assertEquals;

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

/** The self-check of a symptom shows the first page of its related questions, and so after a symptom is added. */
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
        assertEquals("头痛发热是感冒吗？", title(questions, 0));

        // an added symptom asks the first page of the new query
        waitFor(() -> findText(activity.findViewById(R.id.fly_symptom_unselected), "发热") != null);
        ((View) findText(activity.findViewById(R.id.fly_symptom_unselected), "发热").getParent()).performClick();
        waitFor(() -> questions.getChildCount() == 5 && "咳嗽有痰吃什么药？".equals(title(questions, 2)));
        assertEquals("咳嗽有痰吃什么药？", title(questions, 2));
    }

    private static String title(ViewGroup questions, int index) {
        return ((TextView) questions.getChildAt(index).findViewById(R.id.tv_related_questions_title)).getText().toString();
    }
}
