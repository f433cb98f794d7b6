/*
 * Sends analytics events for mall pages through the SensorsData SDK's shared instance, each with a
 * single string property.
 */
package com.jk.mall.utils;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城页面的神策埋点
 */
public class MallSensorsDataUtils {

    /**
     * 页面跳转：事件名取自字符串资源，来源页面作为属性
     */
    public static void sensorsAppSkip(Context context, int eventRes, String fromPage) {
        track(context, eventRes, "frompage", fromPage);
    }

    /**
     * 订单详情页上的点击
     */
    public static void sensorsAppOrderDetailsPage(Context context, int eventRes, String button) {
        track(context, eventRes, "button_name", button);
    }

    /**
     * The event name is read from a string resource. JSON errors and runtime failures, such as an
     * unknown resource id, are printed and swallowed, so tracking never interrupts the page.
     */
    private static void track(Context context, int eventRes, String key, String value) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);
            SensorsDataAPI.sharedInstance().track(context.getString(eventRes), properties);
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
