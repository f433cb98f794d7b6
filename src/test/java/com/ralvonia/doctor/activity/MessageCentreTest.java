/*
 * Checks the message centre in two states. Signed in, each reminder row opens a list that shows
 * this user's message and leaves out one that is not theirs. Signed out, a stored push is listed
 * and its tap intent opens the right screen, whether it starts MainActivity or reaches a running
 * one through newIntent. The open helper finds a row by its title, taps it, builds the activity
 * that was started and waits for an expected text. The row helper scans the adapter for that
 * title.
 */
package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jk.mall.ui.activity.MallOrderDetailsActivity;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.NewsDetailsActivity;
import com.ralvonia.doctor.svc.Session;
import com.ralvonia.doctor.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The message centre signed in (the server's reminders) and signed out (stored pushes); a tapped push, of either form, opens its screen (a system message without a link: the stored ones). */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends BackendTest {

    @Test
    public void signedInEachReminderListShowsTheUsersMessages() throws Exception {
        signInAs("m1001");
        // The city code is put on the session before the centre is built.
        Session.getSession().setCityCode("440100");
        NotificationCenterActivity centre = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();

        // Each open call returns null when the expected text never appears, so assertNotNull
        // states the check.
        assertNotNull(open(centre, "医嘱提醒", AdviceListActivity.class, "每天早晚各测一次血压并记录，下周复诊"));
        Activity service = open(centre, "服务消息", ContinueMsgListActivity.class, "您申请的续方已开具，请及时购药");
        // The service list must not contain a message that is not meant for this user.
        assertNull(findText(service.getWindow().getDecorView(), "李强的续方已开具"));
        assertNotNull(open(centre, "优惠提醒", DiscountMsgListActivity.class, "一张满100减20购药券已放入您的账户"));
        Activity events = open(centre, "活动消息", EventMsgListActivity.class, "冬季健康节");
        // The events list likewise leaves out an event that does not belong in it.
        assertNull(findText(events.getWindow().getDecorView(), "北京义诊周"));
    }

    @Test
    public void signedOutThePushedMallMessageIsListedAndItsTapOpensItWithTheAppClosedOrRunning() throws Exception {
        // Logging out first makes the centre list stored pushes instead of the server's reminders.
        AccountService.getInstance().logout(0);
        // push returns the intent that a tap on the notification would deliver, and that intent is
        // reused for both launch cases below.
        Intent tap = push("msg-0a1", "{\"type\":\"mall\",\"title\":\"药店满减\",\"content\":\"满99减10\",\"iconUrl\":\"\","
                + "\"jumpUrl\":\"/h5/mall/1.html\"}");

        NotificationCenterActivity centre = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        assertNotNull(open(centre, "药店活动", HealthAskDetailsActivity.class, "满99减10"));

        // The tap is copied into a new Intent so the original stays unchanged for the running
        // case.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class, new Intent(tap)).setup();
        assertEquals("/h5/mall/1.html", next(closed.get(), NewsDetailsActivity.class).getStringExtra("jumpUrl"));
        closed.pause().stop().destroy();

        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // For a running app, the tap arrives through newIntent between pause and resume, the way
        // Android hands it to an existing activity.
        running.pause().newIntent(tap).resume();
        assertEquals("/h5/mall/1.html", next(running.get(), NewsDetailsActivity.class).getStringExtra("jumpUrl"));
        running.pause().stop().destroy();

        // a push in the messageUrl form opens the page its URL names, a later one's notwithstanding
        String shipped = "{\"messageUrl\":\"jkdoctor://mall/MallOrderDetails?orderId=7\",\"messageType\":\"1\",\"bizContent\":\"\",\"title\":\"订单已发货\","
                + "\"content\":\"点击查看详情\",\"noticeId\":\"n1\",\"sendTime\":\"2026-12-01 08:00:00\"}";
        Intent first = push("push-123", shipped);
        // A second push of the same form with another orderId must not change where the first tap
        // leads.
        push("push-124", shipped.replace("orderId=7", "orderId=8"));
        ActivityController<MainActivity> order = Robolectric.buildActivity(MainActivity.class, first).setup();
        // The orderId extra, 7, comes from the query of the first push's messageUrl.
        assertEquals("7", next(order.get(), MallOrderDetailsActivity.class).getStringExtra("orderId"));
        order.pause().stop().destroy();
    }

    @Test
    public void aTappedSystemMessageWithoutALinkOpensTheStoredSystemMessages() throws Exception {
        AccountService.getInstance().logout(0);
        Intent tap = push("msg-0b2", "{\"type\":\"news\",\"title\":\"系统通知\",\"content\":\"今晚22点起系统维护两小时\",\"iconUrl\":\"\","
                + "\"jumpUrl\":\"\"}");

        // A news push whose jumpUrl is empty opens HealthAskDetailsActivity rather than
        // NewsDetailsActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(tap)).setup();
        HealthAskDetailsActivity news = Robolectric.buildActivity(HealthAskDetailsActivity.class,
                next(main.get(), HealthAskDetailsActivity.class)).setup().get();
        waitFor(() -> findText(news.getWindow().getDecorView(), "今晚22点起系统维护两小时") != null);
        assertNotNull(findText(news.getWindow().getDecorView(), "今晚22点起系统维护两小时"));
        main.pause().stop().destroy();
    }

    /** Taps the centre's row of that title and waits for the list it opens to show the text. */
    private static Activity open(NotificationCenterActivity centre, String title, Class<? extends Activity> list, String text) throws Exception {
        ListView rows = centre.findViewById(R.id.lv_message_center);
        // Rows are filled after the centre loads, so the helper waits until a row with the title
        // exists.
        waitFor(() -> row(rows, title) >= 0);
        int position = row(rows, title);
        // The position is passed as both the position and the id of the click.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        Activity opened = Robolectric.buildActivity(list, next(centre, list)).setup().get();
        waitFor(() -> findText(opened.getWindow().getDecorView(), text) != null);
        // Returns null instead of failing, so each caller decides how to assert.
        return findText(opened.getWindow().getDecorView(), text) == null ? null : opened;
    }

    /**
     * Builds every row fresh through getView and returns the first index whose view holds the
     * title, or -1 when there is no adapter or no row matches.
     */
    private static int row(ListView rows, String title) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (findText(rows.getAdapter().getView(i, null, rows), title) != null) {
                return i;
            }
        }
        return -1;
    }
}
