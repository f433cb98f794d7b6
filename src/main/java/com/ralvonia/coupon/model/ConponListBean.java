/*
 * Carries one page of coupon results: paging counters plus a list of coupon entries, each a
 * CouponListsBean. The page and its entries can both travel in an Android Parcel or through Java
 * serialization. A Parcel round trip goes through writeToParcel, then CREATOR.createFromParcel,
 * which calls the protected Parcel constructor. That constructor must read values in the same
 * order and types as they were written, and the outer list relies on the entry class's own CREATOR
 * to rebuild each element.
 */
package com.ralvonia.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseResponse with itself as the type argument; the Parcel methods below write and read
 * only the five fields declared here, not anything held by the superclass.
 */
public class ConponListBean extends BaseResponse<ConponListBean> implements Parcelable, Serializable {

    /**
     * currentpage and totalpager are ints while pagerows and totalcount are Strings, so the Parcel
     * uses writeInt for the first pair and writeString for the second; changing a field's type
     * means changing both writeToParcel and the Parcel constructor.
     */
    private int currentpage;
    private String pagerows;
    private String totalcount;
    private int totalpager;
    private List<CouponListsBean> couponLists;

    public int getCurrentpage() {
        return currentpage;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public String getPagerows() {
        return pagerows;
    }

    public void setPagerows(String pagerows) {
        this.pagerows = pagerows;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public int getTotalpager() {
        return totalpager;
    }

    public void setTotalpager(int totalpager) {
        this.totalpager = totalpager;
    }

    public List<CouponListsBean> getCouponLists() {
        return couponLists;
    }

    public void setCouponLists(List<CouponListsBean> couponLists) {
        this.couponLists = couponLists;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the Parcel format: currentpage, pagerows, totalcount, totalpager,
        // couponLists; the Parcel constructor reads in exactly this order, so a field added or
        // moved in one place must be matched in the other.
        dest.writeInt(this.currentpage);
        dest.writeString(this.pagerows);
        dest.writeString(this.totalcount);
        dest.writeInt(this.totalpager);
        // writeList writes each entry as a Parcel value, which for a Parcelable element records
        // its class name and then calls its writeToParcel.
        dest.writeList(this.couponLists);
    }

    /**
     * Empty constructor for building a page through setters; fields start at 0 or null.
     */
    public ConponListBean() {
    }

    protected ConponListBean(Parcel in) {
        this.currentpage = in.readInt();
        this.pagerows = in.readString();
        this.totalcount = in.readString();
        this.totalpager = in.readInt();
        // A fresh ArrayList is created before readList fills it, so after a Parcel read
        // couponLists is a non-null list, holding zero entries if none were read.
        this.couponLists = new ArrayList<CouponListsBean>();
        // The class loader of CouponListsBean lets readList find that class's CREATOR for each
        // stored entry.
        in.readList(this.couponLists, CouponListsBean.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild ConponListBean objects from a Parcel; newArray gives a typed
     * array of the requested size with null slots.
     */
    public static final Parcelable.Creator<ConponListBean> CREATOR = new Parcelable.Creator<ConponListBean>() {
        @Override
        public ConponListBean createFromParcel(Parcel source) {
            return new ConponListBean(source);
        }

        @Override
        public ConponListBean[] newArray(int size) {
            return new ConponListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * One coupon row. couponUseRange is held both as a String and as couponUseRangeInt; the two
     * are set independently and nothing here keeps them in step.
     */
    public static class CouponListsBean implements Parcelable, Serializable {
        private int viewType;

        private int itemType;

        private String couponId;
        private int couponValue;
        private String couponUseType;
        private String couponType;
        private String couponUseRange;
        private String couponUsefulTime;
        private String couponFrom;
        private String couponInvalidType; // 失效类型
        private int couponUseRangeInt;


        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public int getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(int couponValue) {
            this.couponValue = couponValue;
        }

        public String getCouponUseType() {
            return couponUseType;
        }

        public void setCouponUseType(String couponUseType) {
            this.couponUseType = couponUseType;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getCouponUseRange() {
            return couponUseRange;
        }

        public void setCouponUseRange(String couponUseRange) {
            this.couponUseRange = couponUseRange;
        }

        public String getCouponUsefulTime() {
            return couponUsefulTime;
        }

        public void setCouponUsefulTime(String couponUsefulTime) {
            this.couponUsefulTime = couponUsefulTime;
        }

        public String getCouponFrom() {
            return couponFrom;
        }

        public void setCouponFrom(String couponFrom) {
            this.couponFrom = couponFrom;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getCouponInvalidType() {
            return couponInvalidType;
        }

        public void setCouponInvalidType(String couponInvalidType) {
            this.couponInvalidType = couponInvalidType;
        }


        public int getCouponUseRangeInt() {
            return couponUseRangeInt;
        }

        public void setCouponUseRangeInt(int couponUseRangeInt) {
            this.couponUseRangeInt = couponUseRangeInt;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        /**
         * The order here is the Parcel format: eight coupon fields, then itemType,
         * couponUseRangeInt and viewType. The constructor below must read the same types in the
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.couponId);
            dest.writeInt(this.couponValue);
            dest.writeString(this.couponUseType);
            dest.writeString(this.couponType);
            dest.writeString(this.couponUseRange);
            dest.writeString(this.couponUsefulTime);
            dest.writeString(this.couponFrom);
            dest.writeString(this.couponInvalidType);
            dest.writeInt(this.itemType);
            dest.writeInt(this.couponUseRangeInt);
            dest.writeInt(this.viewType);
        }

        public CouponListsBean() {
        }

        protected CouponListsBean(Parcel in) {
            // Reads in the order fixed by writeToParcel above; a String written as null comes back
            // as null.
            this.couponId = in.readString();
            this.couponValue = in.readInt();
            this.couponUseType = in.readString();
            this.couponType = in.readString();
            this.couponUseRange = in.readString();
            this.couponUsefulTime = in.readString();
            this.couponFrom = in.readString();
            this.couponInvalidType = in.readString();
            this.itemType = in.readInt();
            this.couponUseRangeInt = in.readInt();
            this.viewType = in.readInt();
        }

        /**
         * Parcel looks this up through the class loader when the outer list is read back;
         * createFromParcel hands the Parcel to the protected constructor.
         */
        public static final Parcelable.Creator<CouponListsBean> CREATOR = new Parcelable.Creator<CouponListsBean>() {
            @Override
            public CouponListsBean createFromParcel(Parcel source) {
                return new CouponListsBean(source);
            }

            @Override
            public CouponListsBean[] newArray(int size) {
                return new CouponListsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
