package com.ralvonia.recevier.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.app.util.ConstantValue;
import com.app.util.SharedPreferencesUtil;
import com.ralvonia.devserver.BackendTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The reminder queries carry the last read time of each subject of their type. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends BackendTest {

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
