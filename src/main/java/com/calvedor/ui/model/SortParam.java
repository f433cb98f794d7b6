/*
 * Read-only pair of label and selection flag; the class never sets either.
 */
package com.calvedor.ui.model;

/**
 * 排序选项：显示文字，是否选中
 */
public class SortParam {
    private String text;
    private boolean selected;

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }
}
