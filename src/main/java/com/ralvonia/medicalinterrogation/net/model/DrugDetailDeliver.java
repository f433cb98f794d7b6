/*
 * Carries a product's image URL and product code through a Parcel, written and read in the order
 * imageUrl then productCode.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开药品详情时传递的商品图片和商品编码
 */
public class DrugDetailDeliver implements Parcelable {
    private String imageUrl;
    private String productCode;

    /**
     * Both values are fixed at construction, since there are no setters.
     */
    public DrugDetailDeliver(String imageUrl, String productCode) {
        this.imageUrl = imageUrl;
        this.productCode = productCode;
    }

    /**
     * Reads must follow the write order. Swapping them would put the code into imageUrl and the
     * URL into productCode.
     */
    protected DrugDetailDeliver(Parcel in) {
        imageUrl = in.readString();
        productCode = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductCode() {
        return productCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(productCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrugDetailDeliver> CREATOR = new Creator<DrugDetailDeliver>() {
        @Override
        public DrugDetailDeliver createFromParcel(Parcel in) {
            return new DrugDetailDeliver(in);
        }

        @Override
        public DrugDetailDeliver[] newArray(int size) {
            return new DrugDetailDeliver[size];
        }
    };
}
