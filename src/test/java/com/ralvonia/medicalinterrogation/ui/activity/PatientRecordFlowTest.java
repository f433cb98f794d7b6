package com.ralvonia.medicalinterrogation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Health records: the list starts empty; "创建档案" opens the form, the new patient is saved on the
 * server and, back on the list, shows with the relation and age the server gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientRecordFlowTest extends BackendTest {

    @Test
    public void aCreatedPatientIsSavedAndListed() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserid("m-record-1");
        // the records are the session's: the user signed in with a token the server issued
        JsonObject session = new JsonObject();
        session.addProperty("token", "record-token");
        session.addProperty("userId", "m-record-1");
        SERVER.store().add("userTokens", session);
        user.setAccessToken("record-token");
        user.setNickname("档案");
        AccountService.getInstance().login(user);

        ActivityController<PatientRecordListActivity> list = Robolectric.buildActivity(PatientRecordListActivity.class).setup();
        PatientRecordListActivity listActivity = list.get();
        View empty = listActivity.findViewById(R.id.emptyView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // ButterKnife's debounce turns itself back on through a post that an earlier test's end
        // can drop; a user's tap comes long after, so it is on here
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        listActivity.findViewById(R.id.createPatientBTN).performClick();
        Intent create = shadowOf(listActivity).getNextStartedActivityForResult().intent;
        CreateOrEditPatientRecordActivity form = Robolectric.buildActivity(CreateOrEditPatientRecordActivity.class, create).setup().get();
        ((EditText) form.findViewById(R.id.nameET)).setText("李华");
        form.findViewById(R.id.femaleRB).performClick();
        ((EditText) form.findViewById(R.id.birthDateET)).setText("1990-05-20");
        form.findViewById(R.id.relationTV).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog relations = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(relations).clickOnItem(1);
        assertEquals("父母", ((TextView) form.findViewById(R.id.relationTV)).getText().toString());
        form.findViewById(R.id.saveBTN).performClick();
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        PatientRecord saved = shadowOf(form).getResultIntent().getParcelableExtra("PATIENT_INFO");
        assertNotNull(saved.getId());

        // back on the list, which reloads on resume
        list.pause().resume();
        RecyclerView rows = listActivity.findViewById(R.id.choosePatientRV);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        View row = rows.getChildAt(0);
        assertEquals("李华", ((TextView) row.findViewById(R.id.patientNameTV)).getText().toString());
        assertEquals("父母", ((TextView) row.findViewById(R.id.relationshipTV)).getText().toString());
        String sexAndAge = ((TextView) row.findViewById(R.id.patientSexAndAgeTV)).getText().toString();
        assertTrue(sexAndAge, sexAndAge.startsWith("女 ") && sexAndAge.endsWith("岁"));
        // the user's first record is the default one
        assertEquals("默认就诊人", ((TextView) row.findViewById(R.id.defaultPatientTV)).getText().toString());
    }
}
