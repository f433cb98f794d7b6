/*
 * Holds a prescription order's numeric status, order code, tip text and canceled flag, all read
 * through getters only. It can be handed between screens as a Parcelable, and Gson rebuilds it
 * from the parcel on the receiving side.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 处方订单状态
 */
public class OrderStatusBean implements Parcelable {
    private int status;
    private String ordersCode;
    private String statusTips;
    private boolean isCanceledOrder;

    public int getStatus() {
        return status;
    }

    public String getOrdersCode() {
        return ordersCode;
    }

    public String getStatusTips() {
        return statusTips;
    }

    public boolean getIsCanceledOrder() {
        return isCanceledOrder;
    }

    /**
     * Parcelable for the hand-over in a Bundle: the bean is written as its JSON form.
     */
    public static final Creator<OrderStatusBean> CREATOR = new Creator<OrderStatusBean>() {
        @Override
        public OrderStatusBean createFromParcel(Parcel in) {
            // Reads back the one string writeToParcel wrote; a null string makes fromJson return
            // null, and malformed JSON makes Gson throw.
            return new Gson().fromJson(in.readString(), OrderStatusBean.class);
        }

        @Override
        public OrderStatusBean[] newArray(int size) {
            return new OrderStatusBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exactly one string is written, so a new field needs no change here: Gson picks up every
        // non-transient field on its own.
        dest.writeString(new Gson().toJson(this));
    }
}
