/*
 * Splits the text returned by Alipay's PayTask.pay into its resultStatus, memo and result parts.
 * The constructor calls getValue once per key, and getValue uses indexOfKey to find both the
 * wanted key and whichever key follows it.
 */
package com.ralvonia.doctor.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝PayTask.pay返回的结果串：resultStatus={9000};memo={...};result={...}
 */
public class Result {

    public String resultStatus;
    public String memo;
    public String result;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            // Empty or null input leaves all three fields null.
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        memo = getValue(rawResult, "memo");
        result = getValue(rawResult, "result");
    }

    /**
     * 取key={...}的值；值里可能含有分号和花括号（如JSON），所以取到下一个字段之前的最后一个}
     */
    private static String getValue(String content, String key) {
        int start = indexOfKey(content, key);
        if (start < 0) {
            return null;
        }
        // Skips the key plus "={" so start points at the first character of the value.
        start += key.length() + 2;
        int end = content.length();
        for (String other : new String[]{"resultStatus", "memo", "result"}) {
            int next = indexOfKey(content.substring(start), other);
            // For "resultStatus={9000};memo={};result={ok}", start is 14 and memo is found 6
            // characters in, so end becomes 19. The value "9000}" then loses its closing brace.
            if (next > 0 && start + next - 1 < end) {
                end = start + next - 1;
            }
        }
        String value = content.substring(start, end);
        return value.endsWith("}") ? value.substring(0, value.length() - 1) : value;
    }

    private static int indexOfKey(String content, String key) {
        String token = key + "={";
        if (content.startsWith(token)) {
            return 0;
        }
        int index = content.indexOf(";" + token);
        // Adds one to step past the ";", so only keys at the start or after a ";" are found.
        return index < 0 ? -1 : index + 1;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
