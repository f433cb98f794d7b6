package com.ralvonia.ui.widget.seniorbanner;

/**
 * One page of a SeniorAdsLooper: the caller's object, and its index in the looper (set when the
 * pages are given to it).
 */
public class SeniorAdsEntity {
    private int index;
    private Object object;

    public SeniorAdsEntity() {
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
