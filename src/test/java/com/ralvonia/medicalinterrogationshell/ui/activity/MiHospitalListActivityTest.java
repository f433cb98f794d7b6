/*
 * Walks from the hospital list to one hospital's page and on to one of its departments, checking
 * the data the dev server provides at each step. Each page is built from the intent the previous
 * click started. Rows are laid out before they are read, because a RecyclerView has no child views
 * until it has been laid out.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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
 * Internet hospitals: the list shows the server's hospitals; tapping one opens its page with its
 * name, departments, handbook and doctors, and tapping a department opens that department's doctors.
 */
@RunWith(RobolectricTestRunner.class)
public class MiHospitalListActivityTest extends BackendTest {

    /**
     * The view found by the id is cast to TextView, so the id must belong to a text view inside
     * the given row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aHospitalOpensWithItsDepartmentsAndADepartmentWithItsDoctors() throws Exception {
        // No sign-in happens before this, so the hospital pages are expected to load without an
        // account.
        MiHospitalListActivity list = Robolectric.buildActivity(MiHospitalListActivity.class).setup().get();
        RecyclerView hospitals = list.findViewById(R.id.hospitalRV);
        waitFor(() -> hospitals.getAdapter().getItemCount() > 0);
        // The server's data holds 2 hospitals, and the first of them is checked below.
        assertEquals(2, hospitals.getAdapter().getItemCount());
        // The layout step is what creates the row views that getChildAt reads.
        layoutRecyclerView(hospitals);
        View first = hospitals.getChildAt(0);
        assertEquals("市第一人民医院互联网医院", text(first, R.id.tvHospitalName));
        assertEquals("广东省", text(first, R.id.tvLocalName));

        // Tapping the row's rlBack view is what opens the hospital.
        first.findViewById(R.id.rlBack).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(InternetHospitalActivity.class.getName(), open.getComponent().getClassName());
        // The hospital's id travels as the hospitalId extra, and the hospital page then loads by
        // that id.
        assertEquals("h01", open.getStringExtra("hospitalId"));

        InternetHospitalActivity hospital = Robolectric.buildActivity(InternetHospitalActivity.class, open).setup().get();
        TextView name = hospital.findViewById(R.id.tvHospitalName);
        RecyclerView departments = hospital.findViewById(R.id.departmentRV);
        RecyclerView doctorsOfHospital = hospital.findViewById(R.id.doctorsRV);
        RecyclerView handbook = hospital.findViewById(R.id.recyclerViewCategroy);
        // The name and the three lists are waited on together, because the page fills each of them
        // from the server.
        waitFor(() -> name.length() > 0 && departments.getAdapter().getItemCount() > 0
                && doctorsOfHospital.getAdapter().getItemCount() > 0 && handbook.getAdapter().getItemCount() > 0);
        assertEquals("市第一人民医院互联网医院", name.getText().toString());
        assertEquals(3, departments.getAdapter().getItemCount());
        assertEquals(4, doctorsOfHospital.getAdapter().getItemCount());
        // The handbook list must show once it has entries.
        assertEquals(View.VISIBLE, handbook.getVisibility());
        layoutRecyclerView(departments);
        View cardiology = departments.getChildAt(0);
        assertEquals("心血管内科", text(cardiology, R.id.departmentNameTV));

        // Tapping the department row starts the doctor list, which next then hands over.
        cardiology.performClick();
        MiInternetHosDocListActivity department = Robolectric.buildActivity(MiInternetHosDocListActivity.class,
                next(hospital, MiInternetHosDocListActivity.class)).setup().get();
        RecyclerView doctors = department.findViewById(R.id.doctorsRV);
        waitFor(() -> doctors.getAdapter().getItemCount() > 0);
        // The department's name has to appear somewhere on the doctor list page, and findText
        // searches the whole decor view for it.
        assertNotNull(findText(department.getWindow().getDecorView(), "心血管内科"));
        assertEquals(2, doctors.getAdapter().getItemCount());
        layoutRecyclerView(doctors);
        // The rows are read in adapter order after layout, so the order of the names comes from
        // the server's list.
        assertEquals("张明", text(doctors.getChildAt(0), R.id.tvDoctorName));
        assertEquals("李华", text(doctors.getChildAt(1), R.id.tvDoctorName));
        // Once doctors are listed, the empty-data view stays GONE.
        assertEquals(View.GONE, department.findViewById(R.id.tvEmptyData).getVisibility());
    }
}
