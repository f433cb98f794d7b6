package com.ralvonia.medicalinterrogation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jk.imlib.utils.IMUtil;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.mo.ABCConnectState;
import com.jk.imlib.ui.adapter.MessageListAdapter;
import com.norletia.imkit.model.ABCUIMessage;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.devserver.im.ImServer;
import com.ralvonia.doctor.activity.MyConsultHistoryActivity;
import com.ralvonia.medicalinterrogation.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The patient asks a free doctor, chats (own messages on the right, the doctor's on the
 * left); the doctor ends the ask through the IM server; the patient rates it,
 * sends a gift by WeChat (left unpaid) and, signed out and in again, opens the ask's history from 问诊记录.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationChatTest extends BackendTest {

    private static final String PATIENT = "m1001";
    private static final String DOCTOR = "1006";
    private ActivityController<PatientChatActivity> chatScreen;

    @Test
    public void askChatEndRateGiftAndHistory() throws Exception {
        signInToIm(PATIENT);

        // ask: the chat opens signed in to IM
        PatientChatActivity chat = ask("王明");
        List<JsonObject> asks = SERVER.store().where("miAsks", "patientId", PATIENT);
        String askId = asks.get(asks.size() - 1).get("id").getAsString();

        ImServer server = ImServer.shared();
        assertEquals("刘洋", ((TextView) chat.findViewById(com.norletia.im.R.id.titleTV)).getText().toString());
        for (String text : new String[]{"体温37.8度", "吃了感冒药没用"}) {
            ((EditText) chat.findViewById(com.norletia.im.R.id.imInputET)).setText(text);
            chat.findViewById(com.norletia.im.R.id.imSendTV).performClick();
        }
        assertEquals("", ((EditText) chat.findViewById(com.norletia.im.R.id.imInputET)).getText().toString());
        awaitClock(() -> server.inbox(DOCTOR).size() == 2);
        server.post(DOCTOR, PATIENT, "ABC:TxtMsg", "{\"text\":\"建议多喝水，观察两天\"}");
        awaitClock(() -> row(chat, "建议多喝水，观察两天") >= 0);
        assertTrue(bubbleLeft(chat, row(chat, "吃了感冒药没用")) > bubbleLeft(chat, row(chat, "建议多喝水，观察两天")));
        // the ask's state message is listed once
        assertEquals(1, java.util.Collections.frequency(texts(chat.mChatView), "医生已收到您的问题，请耐心等待回复"));

        // the doctor ends the ask: the chat asks for a rating
        server.post(DOCTOR, PATIENT, "JK:STATUSCHANGE", "{\"content\":\"问诊已结束\",\"extra\":\"{\\\"askId\\\":\\\"" + askId
                + "\\\",\\\"conversationStatus\\\":6}\"}");
        awaitClock(() -> button(R.id.treatmentBT, "提交评价") != null);
        View submit = button(R.id.treatmentBT, "提交评价");
        submit.performClick();
        assertEquals("最少评价一个字才能提交哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.getRootView().findViewById(R.id.appraiseET)).setText("王医生很耐心");
        submit.performClick();
        // the rated ask's dialog shows the rating as the server keeps it
        waitFor(() -> button(R.id.giftBT, "送心意") != null);
        assertEquals("王医生很耐心", ((TextView) button(R.id.giftBT, "送心意").getRootView().findViewById(R.id.appraiseTV)).getText().toString());

        // a gift paid by WeChat: WeChat's pay screen opens; WeChat answers it unpaid, and the pay page stays and says so
        button(R.id.giftBT, "送心意").performClick();
        GivingTipsActivity gift = Robolectric.buildActivity(GivingTipsActivity.class, next(chat, GivingTipsActivity.class)).setup().get();
        gift.findViewById(R.id.rb1).performClick();
        gift.findViewById(R.id.btnSendMindSubmit).performClick();
        GivingTipsPayActivity pay = Robolectric.buildActivity(GivingTipsPayActivity.class, next(gift, GivingTipsPayActivity.class)).setup().get();
        installWeChat();
        pay.findViewById(R.id.wxPayRB).performClick();
        pay.findViewById(R.id.payBT).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(pay).getNextStartedActivity().getComponent().getPackageName());
        weChatAnswers(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // signed out and in again, 问诊记录 opens the ask's history with both sides' messages
        Robolectric.buildActivity(com.ralvonia.doctor.activity.MySelfSettingActivity.class).setup().get()
                .findViewById(com.ralvonia.doctor.R.id.btnExit).performClick();
        // twenty later answers: the history's first page is theirs, the earlier talk a pull away
        for (int i = 0; i < 20; i++) {
            server.post(DOCTOR, PATIENT, "ABC:TxtMsg", "{\"text\":\"回复" + i + "\"}");
        }
        signInAs(PATIENT);
        awaitClock(() -> ABCIMClient.getInstance().getConnectState() == ABCConnectState.STATE_CONNECTED);
        MyConsultHistoryActivity records = Robolectric.buildActivity(MyConsultHistoryActivity.class).setup().get();
        waitFor(() -> findText(records.getWindow().getDecorView(), "头痛三天了，伴有低烧") != null);
        View row = findText(records.getWindow().getDecorView(), "头痛三天了，伴有低烧");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        FZPatientChatHistoryActivity history = Robolectric.buildActivity(FZPatientChatHistoryActivity.class,
                next(records, FZPatientChatHistoryActivity.class)).setup().visible().get();
        waitFor(() -> history.mChatView.getAdapter().getItemCount() >= 20);
        assertEquals("刘洋", history.titleTV.getText().toString());
        assertEquals(20, history.mChatView.getAdapter().getItemCount());
        // scrolled up to the page's oldest, the user pulls down for the earlier page
        history.mChatView.scrollToPosition(19);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            history.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
        }
        waitFor(() -> history.mChatView.getAdapter().getItemCount() > 20);
        List<String> texts = texts(history.mChatView);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("体温37.8度", "吃了感冒药没用", "建议多喝水，观察两天")));
    }

    @Test
    public void afterSigningOutTheNextUserWritesAsThemself() throws Exception {
        signInToIm(PATIENT);
        Robolectric.buildActivity(com.ralvonia.doctor.activity.MySelfSettingActivity.class).setup().get()
                .findViewById(com.ralvonia.doctor.R.id.btnExit).performClick();
        // another user, with a record of their own, asks and writes
        JsonObject record = SERVER.store().first("patientRecords", "userId", PATIENT).deepCopy();
        record.addProperty("id", "ar-m1002");
        record.addProperty("archiveId", "ar-m1002");
        record.addProperty("userId", "m1002");
        record.addProperty("name", "林小满");
        SERVER.store().add("patientRecords", record);
        signInAs("m1002");
        PatientChatActivity chat = ask("林小满");
        ((EditText) chat.findViewById(com.norletia.im.R.id.imInputET)).setText("我是林小满");
        chat.findViewById(com.norletia.im.R.id.imSendTV).performClick();
        ImServer server = ImServer.shared();
        awaitClock(() -> server.inbox(DOCTOR).stream().anyMatch(m -> m.get("raw").getAsString().contains("我是林小满")));
        List<JsonObject> inbox = server.inbox(DOCTOR);
        assertEquals("m1002", inbox.get(inbox.size() - 1).get("sender").getAsString());
    }

    /** Asks the doctor for the patient of that name; the chat that opens, signed in to IM. */
    private PatientChatActivity ask(String patient) throws Exception {
        AskSubmitQuestionActivity askActivity = askDoctor(DOCTOR, patient, "头痛三天了，伴有低烧");
        findText(askActivity.getWindow().getDecorView(), "提交").performClick();
        waitFor(askActivity::isFinishing);
        chatScreen = Robolectric.buildActivity(PatientChatActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        awaitClock(() -> ABCIMClient.getInstance().getConnectState() == ABCConnectState.STATE_CONNECTED);
        return chatScreen.get();
    }

    @After
    public void closeChat() {
        if (chatScreen != null) {
            chatScreen.pause().stop().destroy();
        }
    }

    /** The texts of a chat list's messages. */
    private static List<String> texts(android.support.v7.widget.RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (Object message : ((MessageListAdapter<?>) list.getAdapter()).getMessageList()) {
            texts.add(IMUtil.getSimpleShowTxt(((ABCUIMessage) message).getMessage()).toString());
        }
        return texts;
    }

    /** The button of a showing dialog. */
    private static View button(int id, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView button = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (button != null && text.contentEquals(button.getText())) {
                return button;
            }
        }
        return null;
    }

    private static TextView bubble(PatientChatActivity chat, int position) {
        layoutRecyclerView(chat.mChatView);
        android.support.v7.widget.RecyclerView.ViewHolder holder = chat.mChatView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(com.norletia.im.R.id.msg_text);
    }

    /** The list position of the message with that text, or -1. */
    private static int row(PatientChatActivity chat, String text) {
        for (int i = 0; chat.mChatView.getAdapter() != null && i < chat.mChatView.getAdapter().getItemCount(); i++) {
            TextView bubble = bubble(chat, i);
            if (bubble != null && text.contentEquals(bubble.getText())) {
                return i;
            }
        }
        return -1;
    }

    private static int bubbleLeft(PatientChatActivity chat, int position) {
        int[] at = new int[2];
        bubble(chat, position).getLocationInWindow(at);
        return at[0];
    }
}
