package com.ralvonia.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

    public static class OtherActivity extends Activity {
    }

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
    }

    private static UserInteralRuleActivity openRules() {
        return Robolectric.buildActivity(UserInteralRuleActivity.class).setup().get();
    }

    @Test
    public void finishActivityEndsTheTopOneAndDestroyRemovesIt() {
        UserInteralRuleActivity first = openRules();
        ActivityController<UserInteralRuleActivity> second = Robolectric.buildActivity(UserInteralRuleActivity.class).setup();
        assertSame(second.get(), AppManager.getInstance().currentActivity());

        AppManager.getInstance().finishActivity();
        assertTrue(second.get().isFinishing());
        assertFalse(first.isFinishing());
        assertSame(first, AppManager.getInstance().currentActivity());

        second.pause().stop().destroy();
        assertSame(first, AppManager.getInstance().currentActivity());
        first.finish();
    }

    @Test
    public void finishByClassAndExceptOne() {
        Activity other = Robolectric.buildActivity(OtherActivity.class).create().get();
        AppManager.getInstance().addActivity(other);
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
