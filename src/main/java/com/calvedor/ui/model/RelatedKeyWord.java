package com.calvedor.ui.model;

/**
 * 联想词: a keyword that starts with or contains what the user has typed.
 */
public class RelatedKeyWord {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
