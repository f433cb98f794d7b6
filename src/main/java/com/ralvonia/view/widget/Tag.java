/*
 * Holds the data for one tag. addTag in TagListViewOrig copies its title, checked state and
 * background into a TagView and stores the Tag as the view's tag, so a click can write the state
 * back.
 */
package com.ralvonia.view.widget;

import java.io.Serializable;

/**
 * One tag of a TagListView: its id, title, checked state, background and a free extra value.
 */
public class Tag implements Serializable {
    private int id;
    private String title;
    private boolean checked;
    /**
     * 0, the default, means no background, because addTag only applies values above 0.
     */
    private int backgroundResId;
    /**
     * Because this is an Object, it must itself be serializable for a Tag that carries it to be
     * serialized.
     */
    private Object extra;

    public Tag() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
