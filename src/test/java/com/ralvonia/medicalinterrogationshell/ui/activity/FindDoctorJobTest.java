/*
 * Follows one patient through the doctor-finding screens, end to end, against the dev server, and
 * also checks how a doctor list behaves when its loads fail or answer late. Each screen is built
 * from the intent that the previous one started, so every step needs the click before it. The two
 * shorter tests swap a server route for the duration of a step and put the saved route back in
 * finally, so later tests see the normal answers.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvedor.ui.activity.SearchNews2Activity;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.devserver.DevServer;
import com.ralvonia.doctor.ui.activity.MainActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The user signs in, taps a common illness on the home tab, sees the experts of 专家问诊,
 * taps a hot department, searches the department's doctors by name, follows the doctor, shares the
 * page and sees the reception times.
 */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorJobTest extends BackendTest {

    @Test
    public void fromTheHomeTagsToADoctorFollowedSharedAndTheReceptionTimes() throws Exception {
        // The returned user is kept because its id is later matched against the stored follow
        // record.
        UserInfo user = signInAs("m1003");
        // visible() attaches the window, which the tag clicks and later layouts rely on.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = home.get();
        TagFlowLayout departments = main.findViewById(R.id.hot_department_flow_layout);
        TagFlowLayout illnesses = main.findViewById(R.id.common_illness);
        // Both tag rows are filled from the server, so clicks wait until each has at least one
        // child.
        waitFor(() -> departments.getChildCount() > 0 && illnesses.getChildCount() > 0);
        illnesses.getChildAt(0).performClick();
        assertEquals("感冒", next(main, SearchNews2Activity.class).getStringExtra(SearchNews2Activity.KEYWORD));
        // 我要问诊 → 专家问诊 lists the experts only (8 of the 12 doctors)
        main.findViewById(R.id.homeToInterrogationIV).performClick();
        FZMedicalInterrogationActivity ask = Robolectric.buildActivity(FZMedicalInterrogationActivity.class, next(main, FZMedicalInterrogationActivity.class)).setup().get();
        ask.findViewById(R.id.expertsAskContainerRL).performClick();
        RecyclerView experts = find(Robolectric.buildActivity(DoctorListActivity.class, next(ask, DoctorListActivity.class)).setup().get().getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> experts.getAdapter() != null && experts.getAdapter().getItemCount() > 0);
        assertEquals(8, experts.getAdapter().getItemCount());
        // The department tag is tapped while the home screen is still alive, and its started
        // intent is only picked up after the home screen has been torn down.
        departments.getChildAt(0).performClick();
        // the home tab's pages follow the account: closed, they leave later sign-ins alone
        home.pause().stop().destroy();
        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class, next(main, DoctorListActivity.class)).setup().get();
        RecyclerView doctors = find(list.getWindow().getDecorView(), RecyclerView.class);
        // 内科's doctors, then the one searched by name
        waitFor(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() == 7);
        assertEquals(7, doctors.getAdapter().getItemCount());
        EditText search = list.findViewById(R.id.searchET);
        search.setText("孙亮");
        // Sending IME_ACTION_SEARCH to the field triggers the search the same way the keyboard's
        // search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both the adapter count and the laid-out child count must be 1, so that child 0 is the
        // single match's row when it is clicked.
        waitFor(() -> doctors.getAdapter().getItemCount() == 1 && doctors.getChildCount() == 1);
        doctors.getChildAt(0).performClick();

        DoctorDetailActivity page = Robolectric.buildActivity(DoctorDetailActivity.class, next(list, DoctorDetailActivity.class)).setup().get();
        View rest = page.restRl;
        // The rest row becoming visible is taken as the sign that the doctor's details have
        // arrived.
        waitFor(() -> rest.getVisibility() == View.VISIBLE);
        page.findViewById(com.ralvonia.medicalinterrogationshell.R.id.llAddDoctor).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", page.tvAddDoctor.getText().toString());
        // The follow must reach the server: the miMyDoctors record for this patient has to name
        // doctor 1012, the one found by the search.
        assertEquals("1012", SERVER.store().first("miMyDoctors", "patientId", user.getUserid()).get("doctorId").getAsString());

        page.shareIV.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The share menu is a popup window, so it is reached through the application shadow and
        // its WeChat entry is tapped inside its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.ralvonia.medicalinterrogationshell.R.id.shareWeChatTV).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        rest.performClick();
        ReceptionTimeActivity times = Robolectric.buildActivity(ReceptionTimeActivity.class, next(page, ReceptionTimeActivity.class)).setup().get();
        LinearLayout slots = times.col0;
        LinearLayout tomorrow = times.col2;
        waitFor(() -> tomorrow.getChildCount() > 0);
        // Column 0 holds the slot labels, and the third child from its end is a row whose first
        // child reads 上午.
        assertEquals("上午", ((TextView) ((ViewGroup) slots.getChildAt(slots.getChildCount() - 3)).getChildAt(0)).getText().toString());
        String evening = ((TextView) tomorrow.getChildAt(tomorrow.getChildCount() - 1)).getText().toString();
        // the doctor receives on Saturday evenings only
        boolean saturday = java.time.LocalDate.now().plusDays(1).getDayOfWeek().getValue() == 6;
        assertEquals(saturday ? "接诊" : "休息", evening);
    }

    @Test
    public void aDoctorListThatFailsToLoadOffersARetry() throws Exception {
        String path = "/search/api/doctor/listall";
        // The normal route is saved before the 503 route replaces it, so that it can be put back.
        DevServer.Route listAll = routeOf(path);
        // the search service is busy when the list opens
        SERVER.route(path, (request, store) -> DevServer.Answer.status(503, "busy"));
        DoctorListActivity list;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class);
            // An empty delivery, built with the builder's defaults, opens the unfiltered list.
            intent.putExtra("DOCTOR_DELIVERY", DoctorDelivery.newBuilder().build());
            list = Robolectric.buildActivity(DoctorListActivity.class, intent).setup().visible().get();
            View root = list.getWindow().getDecorView();
            awaitClock(() -> findText(root, "加载失败，请重试") != null && findText(root, "加载失败，请重试").isShown());
            View failed = findText(root, "加载失败，请重试");
            assertTrue(failed != null && failed.isShown());
        } finally {
            // The normal route comes back before 重试 is tapped, so the retry gets a real answer
            // while the first load still saw the 503.
            SERVER.route(path, listAll);
        }
        // 重试 lists the experts
        list.findViewById(com.ralvonia.ui.R.id.ui_progress_repeat).performClick();
        RecyclerView doctors = list.findViewById(com.ralvonia.medicalinterrogationshell.R.id.doctorListRV);
        // The retry is expected to bring the same 8 experts the first test saw.
        awaitClock(() -> doctors.getAdapter().getItemCount() == 8);
        assertEquals(8, doctors.getAdapter().getItemCount());
    }

    @Test
    public void aDoctorListClosedWhileItsDepartmentsLoadHearsNoMore() throws Exception {
        String path = "/im/api/departmentConfig/listDepartment";
        DevServer.Route listDepartment = routeOf(path);
        // the departments answer only once the screen is closed
        CountDownLatch closed = new CountDownLatch(1);
        // The wrapper holds each request for up to 10 seconds until the latch opens, then answers
        // with the saved route, so the eventual reply is a genuine one.
        SERVER.route(path, (request, store) -> {
            closed.await(10, TimeUnit.SECONDS);
            return listDepartment.handle(request, store);
        });
        try {
            // The count is taken before the screen opens, so the wait below notices the new
            // request even when earlier tests already called this path.
            long asked = requests(path);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class);
            intent.putExtra("DOCTOR_DELIVERY", DoctorDelivery.newBuilder().build());
            ActivityController<DoctorListActivity> screen = Robolectric.buildActivity(DoctorListActivity.class, intent).setup().visible();
            screen.get().findViewById(com.ralvonia.medicalinterrogationshell.R.id.departmentLL).performClick();
            waitFor(() -> requests(path) > asked);
            int toasts = ShadowToast.shownToastCount();
            // The screen is destroyed before the latch opens, which is what makes the department
            // answer arrive after the close.
            screen.pause().stop().destroy();
            closed.countDown();
            // the late list would be handed to the closed page, which fails on it with a network error toast
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            // Opening the latch again costs nothing if it is already open, and it frees the held
            // server thread if the test failed before the earlier countDown.
            closed.countDown();
            SERVER.route(path, listDepartment);
        }
    }
}
