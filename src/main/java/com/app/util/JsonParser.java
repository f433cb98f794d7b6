/*
 * Turns a speech-dictation JSON result into plain text by walking the ws array and taking the
 * first candidate word of each entry; any parsing failure yields an empty result.
 */
package com.app.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音听写结果解析
 */
public class JsonParser {

    /**
     * 听写结果{"ws":[{"cw":[{"w":"头"}]},{"cw":[{"w":"痛"}]}]}取每个词的第一个候选拼成"头痛"；无法解析时返回空串
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                if (items.length() > 0) {
                    ret.append(items.getJSONObject(0).getString("w"));
                }
            }
        } catch (Exception e) {
            // A missing key or malformed JSON lands here, so text gathered before the failure is
            // dropped as well.
            return "";
        }
        return ret.toString();
    }
}
