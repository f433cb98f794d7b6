package com.ralvonia.medicalinterrogation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MINE "health record": signed in, the screen shows the user's default patient record from the
 * server; a user without one gets the empty view with the create button.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordActivityTest extends BackendTest {

    private HealthRecordActivity openAs(String userId) {
        UserInfo user = new UserInfo();
        user.setUserid(userId);
        user.setNickname("档案");
        AccountService.getInstance().login(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthRecordActivity.class);
        return Robolectric.buildActivity(HealthRecordActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDefaultPatientRecord() throws Exception {
        JsonObject record = new JsonObject();
        record.addProperty("id", "hr-1");
        record.addProperty("userId", "hr-user");
        record.addProperty("name", "周芷若");
        record.addProperty("sex", "2");
        record.addProperty("birthDate", "631152000000");
        record.addProperty("relation", "1");
        record.addProperty("defaultFlag", "1");
        SERVER.store().add("patientRecords", record);

        HealthRecordActivity activity = openAs("hr-user");
        TextView name = activity.findViewById(R.id.patientNameTV);
        waitFor(() -> "周芷若".contentEquals(name.getText()));
        TextView sexAge = activity.findViewById(R.id.patientSexAndAgeTV);
        assertTrue(sexAge.getText().toString(), sexAge.getText().toString().matches("女 \\d+岁"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.switchContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void withoutARecordOffersToCreateOne() throws Exception {
        HealthRecordActivity activity = openAs("hr-nobody");
        View empty = activity.findViewById(R.id.emptyView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.patientInfoContainer).getVisibility());
        assertEquals("创建档案", ((TextView) activity.findViewById(R.id.commitBTN)).getText().toString());
    }
}
