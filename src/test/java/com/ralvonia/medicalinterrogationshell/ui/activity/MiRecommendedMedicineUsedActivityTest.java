package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogationshell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My prescriptions: the list shows the signed-in user's prescriptions from the server, newest
 * first; opening one shows its detail with the price and the buy button.
 */
@RunWith(RobolectricTestRunner.class)
public class MiRecommendedMedicineUsedActivityTest extends BackendTest {

    @Test
    public void theListOpensAPrescriptionToBuy() throws Exception {
        signInAs("m1001");

        Intent intent = new Intent().putExtra(MiRecommendedMedicineUsedActivity.EXTRA_TYPE,
                MiRecommendedMedicineUsedActivity.RECOMMEND_MEDICINE);
        MiRecommendedMedicineUsedActivity list = Robolectric
                .buildActivity(MiRecommendedMedicineUsedActivity.class, intent).setup().get();
        RecyclerView prescriptions = list.findViewById(R.id.presrciptionListRV);
        waitFor(() -> prescriptions.getAdapter().getItemCount() > 0);
        assertEquals(2, prescriptions.getAdapter().getItemCount());
        prescriptions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        prescriptions.layout(0, 0, 1080, 1920);
        View newest = prescriptions.getChildAt(0);
        assertEquals("张明", ((TextView) newest.findViewById(R.id.tv_doctor_name)).getText().toString());

        newest.findViewById(R.id.tv_to_detail).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PrescriptionDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p001", open.getStringExtra(PrescriptionDetailActivity.PRESCRIPTIONID));

        PrescriptionDetailActivity detail = Robolectric.buildActivity(PrescriptionDetailActivity.class, open).setup().get();
        Button buy = detail.findViewById(R.id.btn_confirm_pay);
        TextView postage = detail.findViewById(R.id.rmbHintTV);
        waitFor(() -> buy.length() > 0 && postage.getText().toString().startsWith("满"));
        assertEquals("立即购买", buy.getText().toString());
        assertEquals("满99.00元包邮", postage.getText().toString());
    }
}
