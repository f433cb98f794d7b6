/*
 * Exercises the coupon screens as user m1001 against the dev server, on a 1600dp-high screen
 * configuration. It covers the coupon list with its per-kind counts and tabs, the history screen
 * the list starts, a rotation of the list, and the coupon picker for a consultation. Each test
 * builds an activity with Robolectric and then polls its decor view for text, because server data
 * arrives on network threads.
 */
package com.ralvonia.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonia.coupon.activity.CouponHistoryActivity;
import com.ralvonia.coupon.activity.CouponListActivity;
import com.ralvonia.coupon.activity.SelectAskCouponActivity;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.entity.AskCouponData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.stream.IntStream;

/** My coupons (counts, shop and consultation coupons, history) and choosing one for a consultation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CouponListTest extends BackendTest {

    @Before
    public void signIn() {
        signInAs("m1001");
    }

    /**
     * Polls until the first TextView in tree order with exactly this text is shown. A hidden first
     * match keeps it waiting even if a later copy is visible. The final assert names the text when
     * the wait ran out.
     */
    private static void waitForText(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> findText(root, text) != null && findText(root, text).isShown());
        assertTrue(text, findText(root, text).isShown());
    }

    @Test
    public void listShowsTheUsersValidCouponsAndHistoryShowsUsedAndExpiredOnes() throws Exception {
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        waitForText(list, "满100减20购药券");
        // Checked at once with no wait, because the valid list has already loaded on the line
        // before.
        assertNull(findText(list.getWindow().getDecorView(), "满50减5购药券"));
        // The tab labels carry the counts: one shop coupon and three consultation coupons for
        // m1001.
        waitForText(list, "购药券(1)");
        waitForText(list, "问诊券(3)");

        list.findViewById(R.id.askCouponTV).performClick();
        waitForText(list, "新人问诊券");
        waitForText(list, "张明医生专享券");
        // 春季问诊券 is missing among the valid coupons; it turns up in the history below.
        assertNull(findText(list.getWindow().getDecorView(), "春季问诊券"));

        list.findViewById(R.id.historyLL).performClick();
        // The click only records a start intent; building the history activity from that intent is
        // what runs it.
        Intent history = shadowOf(list).getNextStartedActivity();
        assertEquals(CouponHistoryActivity.class.getName(), history.getComponent().getClassName());
        CouponHistoryActivity historyActivity = Robolectric.buildActivity(CouponHistoryActivity.class, history).setup().get();
        waitForText(historyActivity, "复诊问诊券");
        waitForText(historyActivity, "春季问诊券");
        // The status labels are only checked for presence, since the rows above have already
        // loaded.
        assertNotNull(findText(historyActivity.getWindow().getDecorView(), "已使用"));
        assertNotNull(findText(historyActivity.getWindow().getDecorView(), "已过期"));
        assertNull(findText(historyActivity.getWindow().getDecorView(), "新人问诊券"));
    }

    /** How many shown views under view show the text. */
    private static int shown(View view, String text) {
        // Counts this view if it is shown and its text matches exactly, then adds the counts of
        // every child recursively. Unlike findText it finds all matches, so two visible copies of
        // a row give 2.
        int count = view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shown(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }

    @Test
    public void turningThePhoneKeepsTheCouponsOpen() throws Exception {
        ActivityController<CouponListActivity> controller = Robolectric.buildActivity(CouponListActivity.class).setup();
        controller.get().findViewById(R.id.askCouponTV).performClick();
        waitForText(controller.get(), "心内科问诊券");
        // The leading + appends land to the current qualifiers, so the h1600dp height stays.
        RuntimeEnvironment.setQualifiers("+land");
        // the manifest keeps the screen on a turn (configChanges): it is told the new configuration, not rebuilt
        controller.configurationChange().visible();
        View root = controller.get().getWindow().getDecorView();
        ViewGroup lists = controller.get().findViewById(R.id.fragmentContainerFL);
        waitFor(() -> shown(root, "心内科问诊券") > 0);
        // Exactly one child of the fragment container may be visible after the turn. A second
        // visible list would also make the coupon count 2 on the next line.
        assertEquals(1, IntStream.range(0, lists.getChildCount()).filter(i -> lists.getChildAt(i).isShown()).count());
        assertEquals(1, shown(root, "心内科问诊券"));
        // The shop coupon stays hidden, which means the consultation tab chosen before the turn is
        // still the one shown.
        assertEquals(0, shown(root, "满100减20购药券"));
    }

    @Test
    public void choosingACouponForAConsultationReturnsOnlyOneTheDoctorAccepts() throws Exception {
        // 李华: 内科 (1), fee 30 yuan; 张明's own coupon does not fit him
        Intent intent = new Intent().putExtra(SelectAskCouponActivity.EXTRA_ASK_ID, "ask-1")
                .putExtra(SelectAskCouponActivity.EXTRA_DOCTOR_ID, "1002")
                .putExtra(SelectAskCouponActivity.EXTRA_PARENT_DEPARTMENT_ID, "1");
        SelectAskCouponActivity activity = Robolectric.buildActivity(SelectAskCouponActivity.class, intent).setup().get();
        // Waiting for this section heading means the picker's list has loaded.
        waitForText(activity, "不可用优惠券");
        View root = activity.getWindow().getDecorView();
        assertTrue(findText(root, "不使用优惠券").isShown());

        // tapping the coupon that does not fit selects nothing
        View notFitting = (View) findText(root, "张明医生专享券").getParent().getParent();
        // The click goes to the view two parents above the title TextView, taken here as the
        // coupon's row.
        notFitting.performClick();
        // The picker stays open after a tap on a coupon that does not fit this doctor.
        assertTrue(!activity.isFinishing());

        View fitting = (View) findText(root, "心内科问诊券").getParent().getParent();
        fitting.performClick();
        // Picking the fitting coupon finishes the picker with RESULT_OK and the coupon as a
        // Parcelable extra, whose serial is AC1001.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        AskCouponData coupon = result.getParcelableExtra(SelectAskCouponActivity.EXTRA_COUPON);
        assertEquals("AC1001", coupon.getCouponSn());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
