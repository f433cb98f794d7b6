package com.ralvonia.doctor.chat;

/**
 * String checks of the chat code.
 */
public class StringUtil {

    /**
     * Null, empty or only blanks.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
