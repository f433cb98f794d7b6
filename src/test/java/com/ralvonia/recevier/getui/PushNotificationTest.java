package com.ralvonia.recevier.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.app.util.ConstantValue;
import com.app.util.SharedPreferencesUtil;
import com.jk.mall.ui.activity.MallOrderDetailsActivity;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** A push message becomes a posted notification; its tap starts MainActivity, which opens the page its messageUrl names. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends BackendTest {

    @Test
    public void pushMessageIsPostedAndItsTapOpensThePageOfItsUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putString("messageid", "push-123");
        extras.putByteArray("payload", new JSONObject().put("messageUrl", "jkdoctor://mall/MallOrderDetails?orderId=7")
                .put("messageType", "1").put("bizContent", "").put("title", "订单已发货").put("content", "点击查看详情")
                .put("noticeId", "n1").put("sendTime", "2026-12-01 08:00:00").toString().getBytes("UTF-8"));
        new PushDemoReceiver().onReceive(context, new Intent().putExtras(extras));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0x123);
        assertEquals("订单已发货", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("点击查看详情", notification.extras.getString(Notification.EXTRA_TEXT));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MallOrderDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("orderId"));
        assertFalse(PushRouter.onMessage(main.get(), "jkdoctor://nowhere/page", "x", false));
        main.pause().stop().destroy();
    }

    @Test
    public void remindParamsCarryTheLastReadTimeOfTheTypesSubjectsOnly() throws Exception {
        SharedPreferencesUtil.setRemindSystemTime("2026-12-01 08:00:00", ConstantValue.GETUI_SUBJECT_TYPE_COUPON_SHOP_INCOME_REMIND);
        SharedPreferencesUtil.setRemindSystemTime("2026-12-02 09:00:00", ConstantValue.GETUI_SUBJECT_TYPE_DOCTOR_ADVICE_REMIND);

        Map<String, String> params = NotificationParamsUtil.handle("4");

        assertEquals("4", params.get("type"));
        JSONObject times = new JSONObject(params.get("subjectTimes"));
        assertEquals("2026-12-01 08:00:00", times.getString(ConstantValue.GETUI_SUBJECT_TYPE_COUPON_SHOP_INCOME_REMIND));
        assertFalse(times.has(ConstantValue.GETUI_SUBJECT_TYPE_DOCTOR_ADVICE_REMIND));
        assertEquals("2026-12-02 09:00:00", new JSONObject(NotificationParamsUtil.handle().get("subjectTimes"))
                .getString(ConstantValue.GETUI_SUBJECT_TYPE_DOCTOR_ADVICE_REMIND));
    }
}
