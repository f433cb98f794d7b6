/*
 * Robolectric tests of the prescription-renewal screens, run against the backend set up by
 * BackendTest. Each test signs in as a user and builds MiRecommendedMedicineUsedActivity with
 * EXTRA_TYPE set to APPLY_CONTINUE_LIST. It then clicks a row or button and builds the next screen
 * from the intent that click queued on the Robolectric shadow. The open helper builds the list,
 * waits for its adapter to hold items and lays the rows out, in that order, so that getChildAt
 * finds row views. The first test ends by counting the applications in SERVER's store.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvonia.activity.TitleBar;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogationshell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Renewal: 续方申请 lists the expired prescription with Rx drugs; 申请续方 (the doctor receives)
 * opens the application with the patient filled in, submitting it says so and opens 申请记录, which
 * shows the waiting application, which cannot be applied for again.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionRenewalTest extends BackendTest {

    @Test
    public void anExpiredPrescriptionIsAppliedForAndShownInTheRecords() throws Exception {
        // The signed-in user decides which rows the list fetches, so the expected patient, doctor
        // and prescription code below depend on this user.
        signInAs("m1003");

        MiRecommendedMedicineUsedActivity list = open(new Intent().putExtra(MiRecommendedMedicineUsedActivity.EXTRA_TYPE,
                MiRecommendedMedicineUsedActivity.APPLY_CONTINUE_LIST));
        assertEquals("续方申请", title(list));
        RecyclerView rows = list.findViewById(R.id.presrciptionListRV);
        TextView apply = rows.getChildAt(0).findViewById(R.id.applyTV);
        assertEquals("申请续方", apply.getText().toString());
        apply.performClick();
        // The click's intent may not be queued at once, so the test waits for it.
        // peekNextStartedActivity leaves the intent in the queue for getNextStartedActivity below.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);

        // getNextStartedActivity takes the intent out of the queue. setup runs create, start and
        // resume, so the form's views are filled before they are read.
        MiApplyContinueActivity form = Robolectric.buildActivity(MiApplyContinueActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("李强 (男 45岁)", ((TextView) form.findViewById(R.id.patientInfoTV)).getText().toString());
        ((EditText) form.findViewById(R.id.commentsET)).setText("血压平稳，需继续服药");
        form.findViewById(R.id.submitApplyTV).performClick();
        // The dialog is matched on okBT as well, so that a dialog without that button, such as an
        // older one, is not clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.okBT) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.okBT).performClick();

        // open builds the records screen from this intent and waits for rows, so getChildAt(0)
        // below returns a row.
        MiRecommendedMedicineUsedActivity records = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("申请记录", title(records));
        // Only the first row is checked; the new application is expected at position 0.
        View row = ((RecyclerView) records.findViewById(R.id.presrciptionListRV)).getChildAt(0);
        assertEquals("张明", ((TextView) row.findViewById(R.id.tv_doctor_name)).getText().toString());
        assertEquals("待处理", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

        // while it waits, the prescription cannot be applied for again
        MiRecommendedMedicineUsedActivity again = open(new Intent().putExtra(MiRecommendedMedicineUsedActivity.EXTRA_TYPE,
                MiRecommendedMedicineUsedActivity.APPLY_CONTINUE_LIST));
        ((RecyclerView) again.findViewById(R.id.presrciptionListRV)).getChildAt(0).findViewById(R.id.applyTV).performClick();
        // A second click on the same waiting prescription is expected to give this toast instead
        // of the form.
        waitFor(() -> "已申请续方，请等待医生审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已申请续方，请等待医生审核", ShadowToast.getTextOfLatestToast());
        // Exactly one stored application for this prescription code shows that the refused second
        // click added none.
        assertEquals(1, SERVER.store().where("miApplies", "sourceCode", "RX2026090100004").size());
    }

    @Test
    public void anotherUserBackOnTheListSeesNoneOfTheFormerUsersRows() throws Exception {
        signInAs("m1003");
        // A controller is kept, not just the activity, so the same instance can be paused and
        // resumed after the user changes.
        ActivityController<MiRecommendedMedicineUsedActivity> list = Robolectric.buildActivity(MiRecommendedMedicineUsedActivity.class,
                new Intent().putExtra(MiRecommendedMedicineUsedActivity.EXTRA_TYPE, MiRecommendedMedicineUsedActivity.APPLY_CONTINUE_LIST)).setup();
        RecyclerView rows = list.get().findViewById(R.id.presrciptionListRV);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Rows become child views only once laid out, so getChildCount counts laid-out rows: one
        // for m1003.
        layoutRecyclerView(rows);
        assertEquals(1, rows.getChildCount());

        // m1002 has no prescriptions: back on the list, it is empty
        signInAs("m1002");
        // The list is expected to fetch again on resume for the user now signed in, dropping
        // m1003's rows.
        list.pause().resume();
        View empty = list.get().findViewById(R.id.rlNotMsg);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The rows are laid out again so that the count reflects the new, empty adapter and not
        // the child views left from the earlier layout.
        layoutRecyclerView(rows);
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void withNoPrescriptionsFindingADoctorOpensMyDoctors() throws Exception {
        signInAs("m1002");
        MiRecommendedMedicineUsedActivity list = Robolectric.buildActivity(MiRecommendedMedicineUsedActivity.class,
                new Intent().putExtra(MiRecommendedMedicineUsedActivity.EXTRA_TYPE, MiRecommendedMedicineUsedActivity.APPLY_CONTINUE_LIST)).setup().get();
        View empty = list.findViewById(R.id.rlNotMsg);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // noRecommendedBT is checked only after the empty view shows, which happens when the list
        // has no prescriptions.
        list.findViewById(R.id.noRecommendedBT).performClick();

        MiRecommendedMyDoctorActivity doctors = Robolectric.buildActivity(MiRecommendedMyDoctorActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("我的医生", ((TextView) doctors.findViewById(R.id.tv_title)).getText().toString());
        // The doctors screen opened this way is expected to show its back icon.
        assertEquals(View.VISIBLE, doctors.findViewById(R.id.common_back_icon).getVisibility());
    }

    private static String title(MiRecommendedMedicineUsedActivity list) {
        // titleBar is a private field read by reflection. If the activity's field is renamed,
        // ReflectionHelpers.getField fails at run time.
        return ReflectionHelpers.<TitleBar>getField(list, "titleBar").getTitle().toString();
    }

    /**
     * This helper suits only lists expected to be non-empty, since with no items the wait for
     * getItemCount() > 0 is never met.
     */
    private static MiRecommendedMedicineUsedActivity open(Intent intent) throws Exception {
        MiRecommendedMedicineUsedActivity list = Robolectric.buildActivity(MiRecommendedMedicineUsedActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.presrciptionListRV);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        layoutRecyclerView(rows);
        return list;
    }
}
