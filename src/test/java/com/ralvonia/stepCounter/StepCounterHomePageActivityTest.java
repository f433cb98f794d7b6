/*
 * Two Robolectric tests open the step counter's home page: once with nothing prepared, and once
 * after every StepUserMessage row is deleted. Each test checks that the energy bar holds 20
 * children, which shows the page got through setup without a stored profile.
 */
package com.ralvonia.stepCounter;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.ralvonia.doctor.R;
import com.ralvonia.stepCounter.counter.health.StepCounterHomePageActivity;
import com.ralvonia.stepCounter.database.StepUserMessage;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The step counter's home page on a fresh install: no profile and no history yet. */
@RunWith(RobolectricTestRunner.class)
public class StepCounterHomePageActivityTest {

    @Test
    public void opensOnAFreshInstallWithTodaysPageAndItsEnergyBar() {
        StepCounterHomePageActivity activity =
                Robolectric.buildActivity(StepCounterHomePageActivity.class).setup().get();

        LinearLayout energyBar = activity.findViewById(R.id.mRadioGroup_content);
        // 20 children is the expected bar size in both tests, whether or not the profile table
        // holds rows.
        assertEquals(20, energyBar.getChildCount());
    }

    @Test
    public void opensWhenTheProfileTableExistsButIsEmpty() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), Constants.DB_NAME);
        // The where clause "1=1" matches every row, so the table is left in place but emptied
        // before the page opens.
        db.deleteByWhere(StepUserMessage.class, "1=1");

        StepCounterHomePageActivity activity =
                Robolectric.buildActivity(StepCounterHomePageActivity.class).setup().get();

        LinearLayout energyBar = activity.findViewById(R.id.mRadioGroup_content);
        assertEquals(20, energyBar.getChildCount());
    }
}
