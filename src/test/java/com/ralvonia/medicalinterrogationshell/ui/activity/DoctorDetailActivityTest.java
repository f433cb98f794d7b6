/*
 * Opens DoctorDetailActivity while signed out, passing only a doctor id in a DoctorDelivery extra.
 * The test waits for the doctor's name, then reads the fields the server filled in. The second
 * test changes a seeded doctor's fee in the store for its own run and restores it in finally.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A doctor's page, as a visitor sees it: the doctor's data and the evaluations come from the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorDetailActivityTest extends BackendTest {

    private static String text(DoctorDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDoctorAndTheEvaluationsFromTheServer() throws Exception {
        // Logging out first makes the page show as a visitor sees it.
        AccountService.getInstance().logout(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class);
        intent.putExtra("DOCTOR_DELIVERY", DoctorDelivery.newBuilder().setDoctorId("1001").build());
        DoctorDetailActivity activity = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        // The name appears only after the fetch, so it gates every read that follows.
        waitFor(() -> "张明".equals(text(activity, R.id.tv_doctor_name)));

        assertEquals("张明", text(activity, R.id.tv_doctor_name));
        assertEquals("心血管内科", text(activity, R.id.tv_doctor_department));
        assertEquals("主任医师", text(activity, R.id.tv_doctor_job_desc));
        assertEquals("市第一人民医院", text(activity, R.id.tv_hospital));
        assertEquals("高血压、冠心病", text(activity, R.id.tvDoctorGoodAt));
        // 5000 fen
        assertEquals("50", text(activity, R.id.tv_price));
        assertEquals("320", text(activity, R.id.tv_interrogation_count));
        // The count in the heading and the adapter's item count must agree: two evaluations.
        assertEquals("用户评价（2）", text(activity, R.id.tvUserEvaluate));
        RecyclerView evaluations = activity.findViewById(R.id.recycler);
        assertEquals(2, evaluations.getAdapter().getItemCount());
    }

    @Test
    public void aFeeWithCentsShowsTheCents() throws Exception {
        AccountService.getInstance().logout(0);
        // The fee is changed on the stored doctor and set back to 1500 in finally, so later tests
        // see the seeded fee.
        JsonObject doctor = SERVER.store().first("doctors", "userId", "1009");
        doctor.addProperty("askFee", 1550);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class);
            intent.putExtra("DOCTOR_DELIVERY", DoctorDelivery.newBuilder().setDoctorId("1009").build());
            DoctorDetailActivity activity = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
            waitFor(() -> "周敏".equals(text(activity, R.id.tv_doctor_name)));
            // 1550 fen shows as 15.5 and 5000 fen as 50: the price keeps only the digits it needs.
            assertEquals("15.5", text(activity, R.id.tv_price));
        } finally {
            doctor.addProperty("askFee", 1500);
        }
    }
}
