package com.calvedor.ui.model;

/**
 * 热搜词: one word of the hot search list (the home page shows them as 常见病症).
 */
public class SearchHotWord {
    private String word;

    public String getWord() {
        return word;
    }
}
