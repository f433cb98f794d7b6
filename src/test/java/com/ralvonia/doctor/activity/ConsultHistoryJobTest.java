package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * My consultation history shows the signed-in user's consultations with doctors on the
 * expert tab and the answered free questions on the free tab, the quick asks ended before among
 * them, which open with their answers; each quick ask's chat is titled with its doctor, and rating
 * the doctor keeps the answer and puts the rating in the end notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ConsultHistoryJobTest extends BackendTest {

    static final String COUGH = "咳嗽一周以内多为上呼吸道感染，少吃辛辣，多喝温水；咳黄痰或发热请到医院查血常规。";

    /** A quick ask to the doctor on duty, typed once the chat listens. */
    static ActivityController<ChatActivity> quickAsk(String question) throws Exception {
        long polls = requests("/app/chat/receive");
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup().visible();
        waitFor(() -> requests("/app/chat/receive") > polls);
        ((EditText) chat.get().findViewById(R.id.et_sendmessage)).setText(question);
        chat.get().findViewById(R.id.btn_send).performClick();
        return chat;
    }

    /** A quick ask, answered under the doctor's name, then ended by the user. */
    private static ActivityController<ChatActivity> askAndEnd(String question, String answer) throws Exception {
        ActivityController<ChatActivity> chat = quickAsk(question);
        waitFor(() -> findText(chat.get().getWindow().getDecorView(), answer) != null);
        assertEquals("李华医生", ((TextView) chat.get().findViewById(com.jk.mall.R.id.tv_title)).getText().toString());
        endChat(chat.get());
        return chat;
    }

    @Test
    public void bothTabsShowTheUsersConsultations() throws Exception {
        signInAs("m1001");
        ActivityController<ChatActivity> rated = askAndEnd("咳嗽一周了，晚上咳得厉害", COUGH);
        View chat = rated.get().getWindow().getDecorView();
        waitFor(() -> findText(chat, "本次咨询已结束，感谢您的使用") != null);
        // rated 非常满意 (five stars): the answer stays, the end notice carries the rating, a row offers 送上心意
        View praise = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        praise.findViewById(R.id.star_five).performClick();
        praise.findViewById(com.jk.mall.R.id.btn_cancel).performClick();
        waitFor(() -> findText(chat, "本次咨询已结束，您对医生的服务评价为“非常满意”!") != null);
        assertNotNull(findText(chat, "本次咨询已结束，您对医生的服务评价为“非常满意”!"));
        assertNotNull(findText(chat, COUGH));
        TextView thanks = (TextView) findText(chat, "感谢您的好评！如果医生的解答帮到您，欢迎送上心意，向医生表达谢意。");
        assertNotNull(thanks);
        // 送上心意 opens 送心意 for the answering doctor; 确定 wants a gift, the 果篮 goes to pay 5元, Alipay answers unpaid
        ((Spanned) thanks.getText()).getSpans(0, thanks.length(), ClickableSpan.class)[0].onClick(thanks);
        FreeAskSendMindActivity mind = Robolectric.buildActivity(FreeAskSendMindActivity.class, next(rated.get(), FreeAskSendMindActivity.class)).setup().get();
        assertEquals("李华", ((TextView) mind.findViewById(R.id.tv_send_mind_doctor_name)).getText().toString());
        mind.findViewById(R.id.btn_send_mind_sure).performClick();
        assertEquals("请选择要赠送的心意", ShadowToast.getTextOfLatestToast());
        mind.findViewById(R.id.rl_send_mind_fruit_basket).performClick();
        mind.findViewById(R.id.btn_send_mind_sure).performClick();
        FreeAskSendMindToDoctorPayActivity pay = Robolectric.buildActivity(FreeAskSendMindToDoctorPayActivity.class, next(mind, FreeAskSendMindToDoctorPayActivity.class)).setup().get();
        assertEquals("5元", ((TextView) pay.findViewById(R.id.tv_mind_count)).getText().toString());
        pay.findViewById(R.id.ll_pay_alipay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        rated.pause().stop().destroy();
        askAndEnd("胸口闷了好几天，爬楼更明显", "根据您的描述，建议您注意休息，清淡饮食，症状加重请及时到医院就诊。").pause().stop().destroy();

        MyConsultHistoryActivity history = Robolectric.buildActivity(MyConsultHistoryActivity.class).setup().get();
        View screen = history.getWindow().getDecorView();
        waitFor(() -> findText(screen, "头晕两周，量血压150/95") != null);
        assertNotNull(findText(screen, "头晕两周，量血压150/95"));
        assertNotNull(findText(screen, "张明"));

        // both ended quick asks are listed (those kept on the device merged with the server's)
        history.findViewById(R.id.freeConsultationRB).performClick();
        waitFor(() -> findText(screen, "血压一直150/95需要吃药吗") != null);
        assertNotNull(findText(screen, "血压一直150/95需要吃药吗"));
        assertNotNull(findText(screen, "示例医生01"));
        assertNotNull(findText(screen, "胸口闷了好几天，爬楼更明显"));
        View quickRow = findText(screen, "咳嗽一周了，晚上咳得厉害");
        ListView free = history.findViewById(R.id.lv_consult_history_free);
        free.performItemClick(quickRow, free.getPositionForView(quickRow), 0);
        ChatActivity asked = Robolectric.buildActivity(ChatActivity.class, next(history, ChatActivity.class)).setup().visible().get();
        waitFor(() -> findText(asked.getWindow().getDecorView(), COUGH) != null);
        assertNotNull(findText(asked.getWindow().getDecorView(), COUGH));
    }

    @Test
    public void aQuickAskTheServerDoesNotListYetIsShownFromTheDevice() throws Exception {
        signInAs("m1001");
        String question = "嗓子疼了三天，咽口水都疼";
        askAndEnd(question, "根据您的描述，建议您注意休息，清淡饮食，症状加重请及时到医院就诊。").pause().stop().destroy();
        // the server has not listed the talk yet: only the device keeps it
        for (JsonObject message : SERVER.store().where("chatMessages", "msg", question)) {
            SERVER.store().remove("chatTalks", SERVER.store().first("chatTalks", "cid", message.get("cid").getAsString()));
        }

        MyConsultHistoryActivity history = Robolectric.buildActivity(MyConsultHistoryActivity.class).setup().get();
        View screen = history.getWindow().getDecorView();
        history.findViewById(R.id.freeConsultationRB).performClick();
        waitFor(() -> findText(screen, "血压一直150/95需要吃药吗") != null);
        assertNotNull(findText(screen, "血压一直150/95需要吃药吗"));
        assertNotNull(findText(screen, question));
    }

    @Test
    public void closingAnEndedChatSignedOutOpensTheHistoryOnceSignedIn() throws Exception {
        signInAs("m1001");
        ActivityController<ChatActivity> chat = askAndEnd("胃胀两天了，吃不下东西", "根据您的描述，建议您注意休息，清淡饮食，症状加重请及时到医院就诊。");
        View close = chat.get().findViewById(R.id.rl_bottom_close);
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, close.getVisibility());
        // signed out meanwhile: the chat closes at once, and the history opens once the login it asks for is done
        AccountService.getInstance().logout(0);
        close.performClick();
        assertTrue(chat.get().isFinishing());
        chat.pause().stop().destroy();
        signInAs("m1001");
        assertNotNull(next(chat.get(), MyConsultHistoryActivity.class));
    }
}
