package com.ralvonia.doctor.activity;

import static com.ralvonia.medicalinterrogationshell.ui.activity.FindDoctorJobTest.signIn;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J9: my consultation history shows the signed-in user's consultations with doctors on the
 * expert tab and the answered free questions on the free tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultHistoryJobTest extends BackendTest {

    @Test
    public void bothTabsShowTheUsersConsultations() throws Exception {
        signIn("13800000001", "abc123");
        MyConsultHistoryActivity history = Robolectric.buildActivity(MyConsultHistoryActivity.class).setup().get();
        View screen = history.getWindow().getDecorView();
        waitFor(() -> findText(screen, "头晕两周，量血压150/95") != null);
        assertNotNull(findText(screen, "头晕两周，量血压150/95"));
        assertNotNull(findText(screen, "张明"));

        history.findViewById(R.id.freeConsultationRB).performClick();
        waitFor(() -> findText(screen, "血压一直150/95需要吃药吗") != null);
        assertNotNull(findText(screen, "血压一直150/95需要吃药吗"));
        assertNotNull(findText(screen, "示例医生01"));
    }
}
