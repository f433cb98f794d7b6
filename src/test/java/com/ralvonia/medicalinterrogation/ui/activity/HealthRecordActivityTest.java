/*
 * Signs in a user who has no patient record and opens HealthRecordActivity. Once the empty view
 * shows, the test checks that the patient info container is gone and that the commit button offers
 * to create a record.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MINE "health record": a user without a patient record gets the empty view with the create button. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordActivityTest extends BackendTest {

    @Test
    public void withoutARecordOffersToCreateOne() throws Exception {
        signInAs("hr-nobody");
        HealthRecordActivity activity = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        View empty = activity.findViewById(R.id.emptyView);
        // The empty view is set visible only after the record lookup returns, hence the wait.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.patientInfoContainer).getVisibility());
        assertEquals("创建档案", ((TextView) activity.findViewById(R.id.commitBTN)).getText().toString());
    }
}
