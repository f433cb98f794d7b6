/*
 * Scans the inserted range once and copies it only after the first rejected character. Input that
 * passes whole allocates nothing and is returned as null.
 */
package com.ralvonia.medicalinterrogation.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：只保留文字、数字、空白和标点，表情等其它符号不能输入
 */
public class MiPunctuationTextFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isAllowed(c)) {
                if (kept != null) {
                    kept.append(c);
                }
            } else if (kept == null) {
                // On the first rejected character, the chars before it are copied and later
                // allowed chars are appended. Source "a+b" gives "ab". If every char is rejected,
                // the empty builder drops the insertion.
                kept = new StringBuilder(source.subSequence(start, i));
            }
        }
        // null keeps the input as typed
        return kept == null ? null : kept;
    }

    private static boolean isAllowed(char c) {
        if (Character.isLetterOrDigit(c) || Character.isWhitespace(c)) {
            return true;
        }
        // Emoji outside the BMP arrive as two chars of type SURROGATE, so both are dropped. Math,
        // currency and modifier symbols such as '+', '$' and '^' also fall to default.
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }
}
