/*
 * Checks that the medication-person edit screen, started through its companion helper with a
 * UserAddress, fills its name and phone fields from that record. A plain caller activity only
 * records the start intent, and that intent is then used to build the real edit screen.
 */
package com.ralvonia.bj.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ralvonia.bj.user.model.UserAddress;
import com.ralvonia.bj.user.ui.activity.UserEditMedicationPersonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing a medication person: the screen opens on the record it was given. */
@RunWith(RobolectricTestRunner.class)
public class UserEditMedicationPersonActivityTest {

    @Test
    public void editShowsThePassedPersonsNameAndPhone() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserAddress person = new UserAddress();
        person.setRecieverName("张三");
        person.setContacePhone("13800000001");
        // Robolectric does not launch the screen here: the caller's shadow keeps the started
        // intent, and getNextStartedActivity reads it back on the next statement.
        UserEditMedicationPersonActivity.Companion.startEditActivity(caller, person, 1);

        UserEditMedicationPersonActivity activity = Robolectric.buildActivity(
                UserEditMedicationPersonActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        assertEquals("张三", ((EditText) activity.findViewById(R.id.medicationPersonNameET)).getText().toString());
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.medicationPersonPhoneET)).getText().toString());
    }
}
