/*
 * One sort choice whose label and sort value are fixed at construction; selected is the only
 * mutable field and starts false.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 综合排序的一个选项：显示文字和排序参数值
 */
public class SortParam {
    private String text;
    private int sort;
    private boolean selected;

    public SortParam(String text, int sort) {
        this.text = text;
        this.sort = sort;
    }

    public String getText() {
        return text;
    }

    public int getSort() {
        return sort;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
