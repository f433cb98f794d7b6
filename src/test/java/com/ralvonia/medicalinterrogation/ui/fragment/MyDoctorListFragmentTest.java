/*
 * Seeds asks on the server for a user signed in to IM, hosts MyDoctorListFragment in a bare
 * AppCompatActivity and reads its rows. Status changes come from the doctor through the IM server
 * as JK:STATUSCHANGE messages, each carrying an ask id and a status. The first test waits until
 * the local conversation holds one such change before the list opens, then posts another while the
 * list is open. The second test taps two rows one after the other and, after 600 ms of main-looper
 * time, checks that both are enabled again.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jk.imlib.utils.IMUtil;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.system.ConversationType;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.devserver.im.ImServer;
import com.ralvonia.medicalinterrogation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The MYDOCTOR tab: signed in to IM, each row shows its own doctor and its ask's state as the
 * doctor's status messages tell it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDoctorListFragmentTest extends BackendTest {

    /**
     * Adds a free ask in status 6 with the given creation time and returns its new id. In the
     * first test, the doctor whose ask is later is expected in row 0.
     */
    private static String ask(String userId, int doctorId, long time) {
        JsonObject ask = new JsonObject();
        ask.addProperty("id", SERVER.store().newId());
        ask.addProperty("patientId", userId);
        ask.addProperty("doctorId", doctorId);
        ask.addProperty("askCtx", "头痛三天了怎么办");
        ask.addProperty("askFee", 0);
        ask.addProperty("conStatus", 6);
        ask.addProperty("createTime", time);
        SERVER.store().add("miAsks", ask);
        return ask.get("id").getAsString();
    }

    @Test
    public void eachRowShowsItsOwnDoctorAndItsAsksState() throws Exception {
        signInToIm("m1003");
        ask("m1003", 1001, 1000L);
        String askId = ask("m1003", 1006, 2000L);
        // 刘洋 accepts the ask before the list is opened
        ImServer.shared().post("1006", "m1003", "JK:STATUSCHANGE", state(askId, 5));
        // The list opens only after the conversation's extension holds status 5, so the row must
        // take its state from the stored conversation rather than from a message that arrives
        // later.
        awaitClock(() -> IMUtil.getConversationExt(ABCIMClient.getInstance().getConversationSync(ConversationType.PRIVATE, "1006")).getConversationStatus() == 5);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyDoctorListFragment fragment = new MyDoctorListFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView rows = fragment.getView().findViewById(R.id.doctorListRV);
        awaitClock(() -> rows.getChildCount() == 2 && "医生已接诊".equals(text(rows, 0, R.id.statusTV)));
        // Each row shows its own doctor. The doctor who sent no status message has an empty state,
        // which leaves a trailing space in row 1.
        assertEquals("刘洋 小儿内科 主治医师 区妇幼保健院 医生已接诊", row(rows, 0));
        assertEquals("张明 心血管内科 主任医师 市第一人民医院 ", row(rows, 1));
        // he ends it while the list is open
        ImServer.shared().post("1006", "m1003", "JK:STATUSCHANGE", state(askId, 6));
        // The name is checked along with the state, so a row rebound with another doctor's data
        // would not pass.
        awaitClock(() -> "待评价".equals(text(rows, 0, R.id.statusTV)) && "刘洋".equals(text(rows, 0, R.id.doctorNameTV)));
        assertEquals("刘洋 小儿内科 主治医师 区妇幼保健院 待评价", row(rows, 0));
    }

    @Test
    public void aRowTappedJustBeforeAnotherCanBeTappedAgain() throws Exception {
        signInToIm("m1003");
        ask("m1003", 1001, 1000L);
        ask("m1003", 1006, 2000L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyDoctorListFragment fragment = new MyDoctorListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView rows = fragment.getView().findViewById(R.id.doctorListRV);
        awaitClock(() -> rows.getChildCount() >= 2);
        assertTrue(rows.getChildCount() >= 2);
        View first = rows.getChildAt(0);
        View second = rows.getChildAt(1);
        first.performClick();
        second.performClick();
        // Advancing the main looper by 600 ms runs any delayed work the two clicks posted; after
        // that, both rows must be enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(first.isEnabled());
        assertTrue(second.isEnabled());
    }

    private static String state(String askId, int status) {
        // The extra is a JSON string inside the JSON body, so its quotes are escaped twice.
        return "{\"content\":\"\",\"extra\":\"{\\\"askId\\\":\\\"" + askId + "\\\",\\\"conversationStatus\\\":" + status + "}\"}";
    }

    /** A row as it reads: name, department and title, hospital, state. */
    private static String row(RecyclerView rows, int row) {
        // Joins the four texts with single spaces; an empty state leaves a trailing space.
        return text(rows, row, R.id.doctorNameTV) + " " + text(rows, row, R.id.doctorTitleTV) + " "
                + text(rows, row, R.id.hospitalTV) + " " + text(rows, row, R.id.statusTV);
    }

    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
