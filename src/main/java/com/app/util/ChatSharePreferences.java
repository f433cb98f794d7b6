/*
 * Stores the consultation chat flags and the staff name in one private SharedPreferences file.
 * Each of the six flags has a getter and setter that share a fixed key string. Every setter writes
 * with commit, so the value is on disk when the call returns. clear removes every key at once,
 * after which each getter falls back to its own default.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 咨询聊天状态，保存在SharedPreferences中
 */
public class ChatSharePreferences {
    private static final String TABLE_NAME = "chat_share_preferences";

    /**
     * Every accessor reopens the same file by name. MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences getTable(Context context) {
        return context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 清空所有咨询状态
     */
    public static void clear(Context context) {
        // After clear, isAskDoctorEnd, isShowNotice and isShowFirstTip read true again, the other
        // flags read false, and stuffName reads "".
        getTable(context).edit().clear().commit();
    }

    /**
     * 医生是否已结束本次咨询（没有医生在接诊），未保存时为true
     */
    public static boolean getIsAskDoctorEnd(Context context) {
        return getTable(context).getBoolean("isAskDoctorEnd", true);
    }

    public static void setIsAskDoctorEnd(Context context, boolean value) {
        // commit blocks the calling thread on disk I/O until the write finishes, unlike apply.
        getTable(context).edit().putBoolean("isAskDoctorEnd", value).commit();
    }

    /**
     * 用户是否可以发送消息（发过10个字以上的问题后解锁），未保存时为false
     */
    public static boolean getIsUserCanSendMsg(Context context) {
        return getTable(context).getBoolean("isUserCanSendMsg", false);
    }

    public static void setIsUserCanSendMsg(Context context, boolean value) {
        getTable(context).edit().putBoolean("isUserCanSendMsg", value).commit();
    }

    /**
     * 是否显示咨询须知，未保存时为true
     */
    public static boolean getIsShowNotice(Context context) {
        return getTable(context).getBoolean("isShowNotice", true);
    }

    public static void setIsShowNotice(Context context, boolean value) {
        getTable(context).edit().putBoolean("isShowNotice", value).commit();
    }

    /**
     * 医生是否已回复过，未保存时为false
     */
    public static boolean getIsDoctorAskBefor(Context context) {
        return getTable(context).getBoolean("isDoctorAskBefor", false);
    }

    public static void setIsDoctorAskBefor(Context context, boolean value) {
        getTable(context).edit().putBoolean("isDoctorAskBefor", value).commit();
    }

    /**
     * 是否有新回复，未保存时为false
     */
    public static boolean getHasNewReply(Context context) {
        return getTable(context).getBoolean("hasNewReply", false);
    }

    public static void setHasNewReply(Context context, boolean value) {
        getTable(context).edit().putBoolean("hasNewReply", value).commit();
    }

    /**
     * 是否显示首次咨询提示，未保存时为true
     */
    public static boolean getisShowFirstTip(Context context) {
        // This reads the same "isShowFirstTip" key that setIsShowFirstTip writes.
        return getTable(context).getBoolean("isShowFirstTip", true);
    }

    public static void setIsShowFirstTip(Context context, boolean value) {
        getTable(context).edit().putBoolean("isShowFirstTip", value).commit();
    }

    /**
     * 当前接诊医生的名字，未保存时为空串
     */
    public static String getStuffName(Context context) {
        return getTable(context).getString("stuffName", "");
    }
}
