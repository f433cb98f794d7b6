/*
 * Builds the request parameters for querying push reminders: a userId, an optional type, and a
 * subjectTimes JSON object that maps each subject of that type to its stored read time. subjectsOf
 * chooses the subjects by type. handle() with no argument passes null, which asks for all of them.
 */
package com.ralvonia.recevier.getui;

import android.text.TextUtils;

import com.app.util.ConstantValue;
import com.app.util.SharedPreferencesUtil;
import com.ralvonia.core.account.AccountService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个推提醒查询参数：当前用户、提醒类型，以及每个提醒主题上次已读到的系统时间
 * （由各列表的saveRemindTime保存），服务端据此只统计更新的提醒。
 */
public class NotificationParamsUtil {

    /** 医嘱提醒 */
    public static final String TYPE_ADVICE = "2";
    /** 服务提醒（续方、申请、退款、病历等） */
    public static final String TYPE_SERVICE = "3";
    /** 优惠提醒 */
    public static final String TYPE_COUPON = "4";

    /**
     * 全部类型的提醒参数
     */
    public static Map<String, String> handle() {
        return handle(null);
    }

    /**
     * 指定类型的提醒参数，type为空时查询全部
     */
    public static Map<String, String> handle(String type) {
        Map<String, String> params = new HashMap<>();
        // A logged-out user still gets a userId key, with an empty value.
        String userId = "";
        if (AccountService.getInstance().isLogin()) {
            userId = AccountService.getInstance().getUserInfo().getUserid();
        }
        params.put("userId", userId);
        // A null or empty type adds no type key, and subjectsOf then returns every subject.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }

        JSONObject subjectTimes = new JSONObject();
        for (String subject : subjectsOf(type)) {
            try {
                // A subject that fails to go into the JSON is only logged, and the others are
                // still added.
                subjectTimes.put(subject, SharedPreferencesUtil.getRemindSystemTime(subject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON is sent as a string value because the map holds only strings.
        params.put("subjectTimes", subjectTimes.toString());
        return params;
    }

    private static List<String> subjectsOf(String type) {
        // The lists are rebuilt on each call. Example: type "3" maps 13 service subjects, and "4"
        // maps 4 coupon subjects.
        List<String> advice = Arrays.asList(ConstantValue.GETUI_SUBJECT_TYPE_DOCTOR_ADVICE_REMIND);
        List<String> service = Arrays.asList(
                ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_SEND_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_SUCCESS_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_REJECT_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_EXPIRED_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_APPLY_COMMIT_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_APPLY_SUCCESS_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_APPLY_REJECT_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_APPLY_EXPIRED_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_ASK_REFUND_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_MIND_REFUND_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_WAIT_PAY_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_HEALTH_RECORD_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_PREFECT_HEALTH_INFO_REMIND);
        List<String> coupon = Arrays.asList(
                ConstantValue.GETUI_SUBJECT_TYPE_COUPON_ASK_INCOME_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_COUPON_SHOP_INCOME_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_COUPON_SHOP_OUTDATE_REMIND,
                ConstantValue.GETUI_SUBJECT_TYPE_COUPON_ASK_OUTDATE_REMIND);
        // An unknown type such as "9" falls through to all subjects, while "9" is still sent as
        // the type.
        if (TYPE_ADVICE.equals(type)) {
            return advice;
        } else if (TYPE_SERVICE.equals(type)) {
            return service;
        } else if (TYPE_COUPON.equals(type)) {
            return coupon;
        }
        // Arrays.asList returns fixed-size lists, so a new ArrayList is needed before addAll.
        List<String> all = new java.util.ArrayList<>(advice);
        all.addAll(service);
        all.addAll(coupon);
        return all;
    }
}
