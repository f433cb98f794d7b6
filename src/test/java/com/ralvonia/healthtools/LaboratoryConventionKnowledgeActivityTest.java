package com.ralvonia.healthtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lab sheet's explanation page shows that sheet's summary and notes. */
@RunWith(RobolectricTestRunner.class)
public class LaboratoryConventionKnowledgeActivityTest {

    @Test
    public void showsTheNamedSheetsSummaryAndNotes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaboratoryConventionKnowledgeActivity.class)
                .putExtra("conventionName", "血脂");
        LaboratoryConventionKnowledgeActivity activity =
                Robolectric.buildActivity(LaboratoryConventionKnowledgeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String[] texts = activity.getResources().getStringArray(R.array.convention_blood_fat);
        assertEquals("血脂", ((TextView) activity.findViewById(R.id.tv_convention_name)).getText().toString());
        assertEquals(texts[0], ((TextView) activity.findViewById(R.id.tv_convention_summary)).getText().toString());
        assertEquals(texts[1], ((TextView) activity.findViewById(R.id.tv_convention_attention)).getText().toString());
        assertTrue(texts[0].contains("胆固醇"));
    }
}
