/*
 * Strips HTML down to plain text with three regexes applied in turn, then trims the result.
 */
package com.app.util;

import java.util.regex.Pattern;

/**
 * 去除html标签
 */
public class HTMLSpirit {
    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * 去掉script、style及所有标签，只留文字，如"<p>头痛</p>"为"头痛"；null返回null
     */
    public static String removeHtmlTag(String html) {
        if (html == null) {
            return null;
        }
        // Script and style blocks are removed first, together with their contents. The generic tag
        // pattern alone would leave their code behind as text.
        String text = SCRIPT.matcher(html).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        text = TAG.matcher(text).replaceAll("");
        return text.trim();
    }
}
