/*
 * Maps between two codes for sex, an integer and a string, each held per constant beside a display
 * label used as a second string form.
 */
package com.ralvonia.core.account.entity;

/**
 * 性别。bj值：1男 2女；gz值：1男 0女。ordinal会被写进Parcel，常量顺序不能变
 */
public enum Sex {
    MALE(1, "1", "男"),
    FEMALE(2, "0", "女");

    private final int bjSex;
    private final String gzSex;
    private final String stringValue;

    Sex(int bjSex, String gzSex, String stringValue) {
        this.bjSex = bjSex;
        this.gzSex = gzSex;
        this.stringValue = stringValue;
    }

    public int getBjSex() {
        return bjSex;
    }

    public String getStringValue() {
        return stringValue;
    }

    /**
     * bj值转性别：2为女，其余为男
     */
    public static Sex setBjValue(int value) {
        // Any value other than FEMALE's code falls to MALE, including 0 and unknown codes; e.g. 1
        // gives MALE, 2 gives FEMALE, 3 gives MALE.
        return value == FEMALE.bjSex ? FEMALE : MALE;
    }

    /**
     * gz值转性别：无值时为null
     */
    public static Sex setGzValue(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        // Accepts either the string code "0" or the label "女" as FEMALE; any other non-empty text,
        // such as "1" or "x", becomes MALE.
        return FEMALE.gzSex.equals(value) || FEMALE.stringValue.equals(value) ? FEMALE : MALE;
    }
}
