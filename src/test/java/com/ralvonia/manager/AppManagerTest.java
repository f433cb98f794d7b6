package com.ralvonia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.SCPayConfirmPayWaySelectActivity;
import com.ralvonia.doctor.activity.UserInteralRuleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The stack follows the base activities' lifecycle, and the finish calls end the right ones. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
    }

    private static UserInteralRuleActivity openRules() {
        return Robolectric.buildActivity(UserInteralRuleActivity.class).setup().get();
    }

    @Test
    public void choosingAPayWayClosesOnlyThatScreen() {
        UserInteralRuleActivity below = openRules();
        Intent intent = new Intent().putExtra("pay_way_on_line", false);
        ActivityController<SCPayConfirmPayWaySelectActivity> payWay =
                Robolectric.buildActivity(SCPayConfirmPayWaySelectActivity.class, intent).setup();
        assertSame(payWay.get(), AppManager.getInstance().currentActivity());

        payWay.get().findViewById(R.id.rl_pay_way_online).performClick();

        assertTrue(payWay.get().isFinishing());
        assertEquals(2849, shadowOf(payWay.get()).getResultCode());
        assertEquals(SCPayConfirmPayWaySelectActivity.PAY_WAY_ONLINE,
                shadowOf(payWay.get()).getResultIntent().getIntExtra(SCPayConfirmPayWaySelectActivity.INTENT_INT_EXTRA_PAY_WAY, -1));
        assertFalse(below.isFinishing());
        assertSame(below, AppManager.getInstance().currentActivity());

        payWay.pause().stop().destroy();
        assertSame(below, AppManager.getInstance().currentActivity());
    }

    @Test
    public void finishByClassAndExceptOne() {
        Activity other = Robolectric.buildActivity(SCPayConfirmPayWaySelectActivity.class,
                new Intent().putExtra("pay_way_on_line", false)).setup().get();
        UserInteralRuleActivity rules1 = openRules();
        UserInteralRuleActivity rules2 = openRules();

        AppManager.getInstance().finishActivity(UserInteralRuleActivity.class);
        assertTrue(rules1.isFinishing());
        assertTrue(rules2.isFinishing());
        assertFalse(other.isFinishing());
        assertSame(other, AppManager.getInstance().currentActivity());

        UserInteralRuleActivity rules3 = openRules();
        AppManager.getInstance().finishAllActivityExceptOne(UserInteralRuleActivity.class);
        assertTrue(other.isFinishing());
        assertFalse(rules3.isFinishing());
        assertTrue(AppManager.getInstance().isCurrent(rules3));
    }
}
