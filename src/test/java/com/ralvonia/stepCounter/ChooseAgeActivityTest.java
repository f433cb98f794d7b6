/*
 * Robolectric test of the age step. It drags the picker with synthetic touch events, then checks
 * the age shown, the static UserMessage_system.AGE, the newest stored StepUserMessage row and the
 * intent for the weight step. Each touch is a MotionEvent at the picker's horizontal centre,
 * recycled after dispatch.
 */
package com.ralvonia.stepCounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.stepCounter.Activity.Activity_Choose_Age;
import com.ralvonia.stepCounter.Activity.Activity_Choose_Weight;
import com.ralvonia.stepCounter.Activity.UserMessage_system;
import com.ralvonia.stepCounter.database.StepUserMessage;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The age step of the step-counter set-up: drag the picker, confirm, the age is stored. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAgeActivityTest {

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and metaState is 0, so the view sees no time pass
        // between the events of the drag.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingThePickerUpTwoRowsPicksTwoYearsMoreAndConfirmStoresIt() {
        Activity_Choose_Age activity = Robolectric.buildActivity(Activity_Choose_Age.class).setup().get();
        // Runs tasks posted to the main looper during setup before the picker is touched.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = activity.findViewById(R.id.minute_pv);
        // Row height as this test takes it: 2 × 20sp in pixels. With a scaledDensity of 1.0 that
        // is 40, so the drag below moves 2.2 × 40 = 88 px, from y 300 to 212.
        float row = 2 * 20 * activity.getResources().getDisplayMetrics().scaledDensity;

        // the picker opens on 25; two rows up and a bit
        touch(picker, MotionEvent.ACTION_DOWN, 300);
        // The drag covers 2.2 rows, not exactly 2, and the picker is expected to settle on the
        // nearest row. From 25 that is 27.
        touch(picker, MotionEvent.ACTION_MOVE, 300 - 2.2f * row);
        touch(picker, MotionEvent.ACTION_UP, 300 - 2.2f * row);

        assertEquals("27", ((TextView) activity.findViewById(R.id.num_age_show)).getText().toString());
        assertEquals(27, UserMessage_system.AGE);

        activity.findViewById(R.id.btn_confirm).performClick();
        // The newest row is read, so any earlier rows in the table do not affect the check.
        List<StepUserMessage> users = FinalDb.create(activity, Constants.DB_NAME).findAll(StepUserMessage.class);
        assertEquals(27, users.get(users.size() - 1).getAge());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Choose_Weight.class.getName(), next.getComponent().getClassName());
    }
}
