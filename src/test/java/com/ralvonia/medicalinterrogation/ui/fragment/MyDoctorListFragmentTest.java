package com.ralvonia.medicalinterrogation.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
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

/**
 * The MYDOCTOR tab: with no IM connection, the list is built from the doctors the user has asked,
 * as the server gives them (the latest ask first, each doctor once).
 */
@RunWith(RobolectricTestRunner.class)
public class MyDoctorListFragmentTest extends BackendTest {

    private static void ask(String userId, int doctorId, long time) {
        JsonObject ask = new JsonObject();
        ask.addProperty("id", SERVER.store().newId());
        ask.addProperty("patientId", userId);
        ask.addProperty("doctorId", doctorId);
        ask.addProperty("askCtx", "头痛三天了怎么办");
        ask.addProperty("askFee", 0);
        ask.addProperty("conStatus", 6);
        ask.addProperty("createTime", time);
        SERVER.store().add("miAsks", ask);
    }

    @Test
    public void listsTheDoctorsTheUserHasAsked() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserid("m-mydoctor");
        user.setNickname("病人");
        AccountService.getInstance().login(user);
        ask("m-mydoctor", 1001, 1000L);
        ask("m-mydoctor", 1003, 3000L);
        ask("m-mydoctor", 1001, 2000L);
        ask("someone-else", 1002, 4000L);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyDoctorListFragment fragment = new MyDoctorListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("我的医生", ((TextView) fragment.getView().findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = fragment.getView().findViewById(R.id.doctorListRV);
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("王芳", ((TextView) rows.getChildAt(0).findViewById(R.id.doctorNameTV)).getText().toString());
        assertEquals("张明", ((TextView) rows.getChildAt(1).findViewById(R.id.doctorNameTV)).getText().toString());
    }
}
