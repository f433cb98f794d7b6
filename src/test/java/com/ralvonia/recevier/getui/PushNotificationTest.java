package com.ralvonia.recevier.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.app.util.ConstantValue;
import com.app.util.SharedPreferencesUtil;
import com.ralvonia.doctor.activity.UserInteralRuleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A push message becomes a posted notification whose tap opens the page its messageUrl names. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void pushMessageIsPostedWithItsTextAndTapIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // the same intent PushDemoReceiver builds for a {messageUrl, title, content…} payload
        Intent tap = new Intent(context, UserInteralRuleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", "jiankedoctor");
        bundle.putString("messageUrl", "jkdoctor://core/rules?orderId=7");
        tap.putExtra("pushkey", bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, tap, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils utils = new NotificationUtils(context);
        utils.setContentIntent(pendingIntent);
        utils.setPriority(2);
        utils.setDefaults(-1);
        utils.sendNotification(0x123, "处方已审核", "点击查看详情", android.R.drawable.ic_dialog_info);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0x123);
        assertEquals("处方已审核", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("点击查看详情", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent saved = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("jkdoctor://core/rules?orderId=7", saved.getBundleExtra("pushkey").getString("messageUrl"));
    }

    @Test
    public void tappedMessageUrlOpensItsRouteWithTheQueryAsExtras() throws Exception {
        LogisticsCenter.addRouteGroupDynamic("core", atlas -> atlas.put("/core/rules",
                RouteMeta.build(RouteType.ACTIVITY, UserInteralRuleActivity.class, "/core/rules", "core", null, -1, Integer.MIN_VALUE)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(PushRouter.onMessage(activity, "jkdoctor://core/rules?orderId=7", "处方已审核", false));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInteralRuleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("orderId"));
        assertFalse(PushRouter.onMessage(activity, "jkdoctor://nowhere/page", "x", false));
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
