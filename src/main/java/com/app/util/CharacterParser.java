/*
 * Turns Chinese characters into toneless lowercase pinyin using one lazily created ICU
 * transliterator, shared through the synchronized getInstance. getSelling walks the input char by
 * char and passes only Han-script chars through the transliterator.
 */
package com.app.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator transliterator;

    private CharacterParser() {
        // Han-Latin gives pinyin with tone marks, and Latin-ASCII then strips them to plain
        // letters.
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 汉字换成不带声调的小写拼音，其他字符不变，如"头痛"为"toutong"，"B超"为"Bchao"
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // The check is per char, so each half of a surrogate pair is not HAN and is copied
            // through unchanged.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                sb.append(transliterator.transliterate(String.valueOf(c)).trim().toLowerCase());
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
