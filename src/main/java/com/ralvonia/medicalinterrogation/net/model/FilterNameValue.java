/*
 * Represents one filter option, a display name paired with a value, plus a selected flag that is
 * the only field with a setter. It is Parcelable so lists of options can travel in Intents or
 * Bundles, with fields written and read in the same order: name, value, flag.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选条件项
 */
public class FilterNameValue implements Parcelable {
    private String name;
    private String value;
    private boolean selected;

    public FilterNameValue() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected FilterNameValue(Parcel in) {
        name = in.readString();
        value = in.readString();
        // The flag travels as one byte, 1 for selected and 0 otherwise, matching writeToParcel;
        // reading in any other order than it writes would mix up the fields.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterNameValue> CREATOR = new Creator<FilterNameValue>() {
        @Override
        public FilterNameValue createFromParcel(Parcel in) {
            return new FilterNameValue(in);
        }

        @Override
        public FilterNameValue[] newArray(int size) {
            return new FilterNameValue[size];
        }
    };
}
