package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogationshell.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Find a doctor: the doctor list shows the server's doctors a page at a time, and a search typed in
 * the title bar narrows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorListActivityTest extends BackendTest {

    @Test
    public void listsTheServersDoctorsAndASearchNarrowsThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class);
        intent.putExtra("DOCTOR_DELIVERY", DoctorDelivery.newBuilder().build());
        DoctorListActivity activity = Robolectric.buildActivity(DoctorListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.doctorListRV);

        // all twelve seeded doctors match; the first page holds ten, in the stored order
        waitFor(() -> shownNames(list).size() == 10);
        List<String> names = shownNames(list);
        assertEquals(10, names.size());
        assertEquals("张明", names.get(0));

        EditText search = activity.findViewById(R.id.searchET);
        search.setText("儿童医院");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        waitFor(() -> shownNames(list).size() == 2);
        names = shownNames(list);
        assertEquals(2, names.size());
        assertEquals("陈静", names.get(0));
        assertEquals("郑红", names.get(1));
        TextView hospital = list.getChildAt(0).findViewById(R.id.tvDoctorHospital);
        assertEquals("儿童医院", hospital.getText().toString());
    }

    private static List<String> shownNames(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvDoctorName)).getText().toString());
        }
        return names;
    }
}
