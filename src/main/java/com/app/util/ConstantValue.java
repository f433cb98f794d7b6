/*
 * Holds the push subject-type codes and resolves the app's distribution channel. getChannelCode
 * reads the CHANNEL_CODE entry from the application's manifest meta-data, falling back to "10001",
 * and getUmengChannel turns such a code into a channel name through the static channelNames table.
 * The subject-type codes are public non-final strings, so any code can read or reassign them.
 */
package com.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ConstantValue {
    // 具体主题type
    public static String GETUI_SUBJECT_TYPE_ASK_REFUND_REMIND = "0010000101000010";
    public static String GETUI_SUBJECT_TYPE_MIND_REFUND_REMIND = "0010000101000001";
    public static String GETUI_SUBJECT_TYPE_WAIT_PAY_REMIND = "0010000101000011";

    public static String GETUI_SUBJECT_TYPE_APPLY_COMMIT_REMIND = "0010000111000001";
    public static String GETUI_SUBJECT_TYPE_APPLY_SUCCESS_REMIND = "0010000111000010";
    public static String GETUI_SUBJECT_TYPE_APPLY_REJECT_REMIND = "0010000111000011";
    public static String GETUI_SUBJECT_TYPE_APPLY_EXPIRED_REMIND = "0010000111000100";

    public static String GETUI_SUBJECT_TYPE_CONTINUE_SEND_REMIND = "0010000110000001";
    public static String GETUI_SUBJECT_TYPE_CONTINUE_SUCCESS_REMIND = "0010000110000010";
    public static String GETUI_SUBJECT_TYPE_CONTINUE_REJECT_REMIND = "0010000110000011";
    public static String GETUI_SUBJECT_TYPE_CONTINUE_EXPIRED_REMIND = "0010000110000100";

    public static String GETUI_SUBJECT_TYPE_COUPON_ASK_INCOME_REMIND = "0010000101110001";
    public static String GETUI_SUBJECT_TYPE_COUPON_SHOP_INCOME_REMIND = "0010000101110010";
    public static String GETUI_SUBJECT_TYPE_COUPON_SHOP_OUTDATE_REMIND = "0010000101110011";
    public static String GETUI_SUBJECT_TYPE_COUPON_ASK_OUTDATE_REMIND = "0010000101110100";

    public static String GETUI_SUBJECT_TYPE_DOCTOR_ADVICE_REMIND = "0010000101100001";

    public static String GETUI_SUBJECT_TYPE_HEALTH_RECORD_REMIND = "0010000110010001";
    public static String GETUI_SUBJECT_TYPE_PREFECT_HEALTH_INFO_REMIND = "0010000110010010";

    /**
     * A numeric meta-data value such as 10002 comes back from the Bundle as an Integer and becomes
     * "10002" through toString. When the app has no meta-data at all, info.metaData is null; the
     * resulting exception is logged and the default is returned.
     */
    public static String getChannelCode(Context context) {
        String channelCode = "10001";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData.containsKey("CHANNEL_CODE")) {
                Object value = info.metaData.get("CHANNEL_CODE");
                if (value != null)
                    channelCode = value.toString();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return channelCode;
    }

    /**
     * Returns null for a null or empty code and for any code missing from the table, such as
     * "10020"; "10019" yields "healthshop_mall".
     */
    public static String getUmengChannel(String channelID) {
        if (TextUtils.isEmpty(channelID)) {
            return null;
        }

        return channelNames.containsKey(channelID) ? channelNames.get(channelID) : null;
    }

    /**
     * Declared before the static block that fills it: static initializers run in textual order, so
     * a field placed below the block would still be null when the puts run and they would throw.
     */
    private static Map<String, String> channelNames = new HashMap<String, String>();

    static {
        // Keys are channel codes as strings and values are the analytics channel names; not every
        // code in the range has an entry.
        channelNames.put("10001", "healthshop");
        // 应用宝
        channelNames.put("10002", "yingyongbao");
        // OPPO
        channelNames.put("10003", "oppo");
        // VIVO
        channelNames.put("10004", "vivo");
        // 友盟
        channelNames.put("10005", "umeng");
        // PP
        channelNames.put("10006", "pp");
        // 华为
        channelNames.put("10007", "huawei");
        // 百度
        channelNames.put("10008", "baidu");
        // 小米
        channelNames.put("10009", "xiaomi");
        // 360
        channelNames.put("10010", "360");
        channelNames.put("10011", "healthshop_m");
        // 魅族
        channelNames.put("10012", "meizu");
        // 金立
        channelNames.put("10013", "jinli");
        // 三星
        channelNames.put("10014", "sanxing");
        // 搜狗
        channelNames.put("10015", "sougou");
        // 联想
        channelNames.put("10016", "lenovomm");
        // 锤子
        channelNames.put("10017", "chuizi");
        channelNames.put("10018", "healthshop_m_ask");
        channelNames.put("10019", "healthshop_mall");
        channelNames.put("10021", "healthshop_ys_pc");
        channelNames.put("10022", "healthshop_ys_m");
        channelNames.put("10023", "healthshop_ys_mpz");
        channelNames.put("10024", "healthshop_ys_pcpz");

        channelNames.put("10025", "healthshop_ys_hjts");

        channelNames.put("10026", "healthshop_ys_jkapp");
    }
}
