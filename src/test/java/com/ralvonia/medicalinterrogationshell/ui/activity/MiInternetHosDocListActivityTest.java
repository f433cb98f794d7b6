package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogationshell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An internet hospital's department opens the list of that department's doctors, as the server
 * links them.
 */
@RunWith(RobolectricTestRunner.class)
public class MiInternetHosDocListActivityTest extends BackendTest {

    private static MiInternetHosDocListActivity open(String departmentId, String name) {
        Intent intent = new Intent()
                .putExtra("departmentId", departmentId)
                .putExtra("hospitalId", "h01")
                .putExtra("departmentName", name);
        return Robolectric.buildActivity(MiInternetHosDocListActivity.class, intent).setup().get();
    }

    private static String doctorName(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvDoctorName)).getText().toString();
    }

    @Test
    public void aDepartmentListsItsDoctors() throws Exception {
        MiInternetHosDocListActivity activity = open("nd101", "心血管内科");
        RecyclerView doctors = activity.findViewById(R.id.doctorsRV);
        waitFor(() -> doctors.getAdapter().getItemCount() > 0);

        assertNotNull(findText(activity.getWindow().getDecorView(), "心血管内科"));
        assertEquals(2, doctors.getAdapter().getItemCount());
        assertEquals("张明", doctorName(doctors, 0));
        assertEquals("李华", doctorName(doctors, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmptyData).getVisibility());
    }
}
