/*
 * Holds a product id and what it treats, and implements Parcelable so these beans, and lists of
 * them, can be put in Intents and Bundles.
 */
package com.jk.imlib.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended product and what it treats.
 */
public class SimpleDrugListBean implements Parcelable {

    private String productId;
    private String symptomatic;

    public String getProductId() {
        return productId;
    }

    public String getSymptomatic() {
        return symptomatic;
    }

    public SimpleDrugListBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other swaps productId and symptomatic.
     */
    protected SimpleDrugListBean(Parcel in) {
        productId = in.readString();
        symptomatic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(symptomatic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds a bean from a Parcel and sizes arrays
     * for typed-array reads.
     */
    public static final Creator<SimpleDrugListBean> CREATOR = new Creator<SimpleDrugListBean>() {
        @Override
        public SimpleDrugListBean createFromParcel(Parcel in) {
            return new SimpleDrugListBean(in);
        }

        @Override
        public SimpleDrugListBean[] newArray(int size) {
            return new SimpleDrugListBean[size];
        }
    };
}
