/*
 * Carries order data, namely product lines, freight and total as strings, a cache key, one coupon
 * object and a list of coupons, and lets it travel between Android components as a Parcelable. The
 * outer class and each of its three nested types write their fields to a Parcel in a fixed order
 * and read them back in the same order in a protected Parcel constructor, which the matching
 * CREATOR calls. The outer writeToParcel writes the nested beans through writeList and
 * writeParcelable, so their data sits inside the outer parcel. ordersType, prescriptionCode and
 * ProductListBean.unit are never written, so a copy rebuilt from a parcel does not carry them.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InitOrderBean implements Parcelable {

    /**
     * A string key whose value is its own name; nothing in this class reads it.
     */
    public static final String INIT_ODER_BEAN = "INIT_ODER_BEAN";

    private String ordersType;
    private String prescriptionCode;
    /**
     * Money amounts such as freight and the total are kept as strings, not numbers, and are
     * parceled as text without any parsing.
     */
    private String freight;
    private String totalOrderMoney;
    private List<ProductListBean> productList;
    private String cacheKey;
    /**
     * A single coupon object, separate from couponList; it may be null, and writeParcelable and
     * readParcelable carry a null through as null.
     */
    private CouponValidBean couponValid;
    private List<CouponListBean> couponList;

    public String getOrdersType() {
        return ordersType;
    }

    public void setOrdersType(String ordersType) {
        this.ordersType = ordersType;
    }

    public String getPrescriptionCode() {
        return prescriptionCode;
    }

    public void setPrescriptionCode(String prescriptionCode) {
        this.prescriptionCode = prescriptionCode;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getTotalOrderMoney() {
        return totalOrderMoney;
    }

    public void setTotalOrderMoney(String totalOrderMoney) {
        this.totalOrderMoney = totalOrderMoney;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public CouponValidBean getCouponValid() {
        return couponValid;
    }

    public void setCouponValid(CouponValidBean couponValid) {
        this.couponValid = couponValid;
    }

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListBean> couponList) {
        this.couponList = couponList;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the case a nonzero flag would
     * signal.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.freight);
        dest.writeString(this.totalOrderMoney);
        dest.writeString(this.cacheKey);
        // writeList stores each element together with its type, so the writeToParcel of each
        // ProductListBean runs inside this parcel.
        dest.writeList(this.productList);
        // Passes flags through so the nested coupon is written in the same write context as the
        // outer bean.
        dest.writeParcelable(this.couponValid, flags);
        dest.writeList(this.couponList);
    }

    /**
     * No-argument constructor for building the bean in code; declaring the Parcel constructor
     * would otherwise leave the class without an implicit default one.
     */
    public InitOrderBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: freight, totalOrderMoney, cacheKey, then
     * products, the single coupon and the coupon list. ordersType and prescriptionCode are not in
     * the parcel and stay null.
     */
    protected InitOrderBean(Parcel in) {
        this.freight = in.readString();
        this.totalOrderMoney = in.readString();
        this.cacheKey = in.readString();
        // readList adds into an existing list instead of returning one, so an empty list is
        // created first. The class loader lets it resolve ProductListBean when it rebuilds
        // elements.
        this.productList = new ArrayList<ProductListBean>();
        in.readList(this.productList, ProductListBean.class.getClassLoader());
        // The class loader is passed so readParcelable can resolve the nested class name that
        // writeParcelable stored.
        this.couponValid = in.readParcelable(CouponValidBean.class.getClassLoader());
        this.couponList = new ArrayList<CouponListBean>();
        in.readList(this.couponList, CouponListBean.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild the object;
     * createFromParcel hands the parcel to the protected constructor above.
     */
    public static final Parcelable.Creator<InitOrderBean> CREATOR = new Parcelable.Creator<InitOrderBean>() {
        @Override
        public InitOrderBean createFromParcel(Parcel source) {
            return new InitOrderBean(source);
        }

        @Override
        public InitOrderBean[] newArray(int size) {
            return new InitOrderBean[size];
        }
    };

    /**
     * One coupon as seventeen string fields, including times and money limits kept as text.
     * Parceling writes them in declaration order and reads them back in that same order.
     */
    public static class CouponValidBean implements Parcelable {
        public CouponValidBean() {
        }

        private String actSn;
        private String applicationCode;
        private String applicationCodeView;
        private String bizLine;
        private String bizLineScope;
        private String couponDesc;
        private String couponEndTime;
        private String couponMoneyMax;
        private String couponMoneyMin;
        private String couponName;
        private String couponSn;
        private String couponStartTime;
        private String couponStatus;
        private String couponType;
        private String couponValue;
        private String drawTime;
        private String useTime;

        public String getActSn() {
            return actSn;
        }

        public void setActSn(String actSn) {
            this.actSn = actSn;
        }

        public String getApplicationCode() {
            return applicationCode;
        }

        public void setApplicationCode(String applicationCode) {
            this.applicationCode = applicationCode;
        }

        public String getApplicationCodeView() {
            return applicationCodeView;
        }

        public void setApplicationCodeView(String applicationCodeView) {
            this.applicationCodeView = applicationCodeView;
        }

        public String getBizLine() {
            return bizLine;
        }

        public void setBizLine(String bizLine) {
            this.bizLine = bizLine;
        }

        public String getBizLineScope() {
            return bizLineScope;
        }

        public void setBizLineScope(String bizLineScope) {
            this.bizLineScope = bizLineScope;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public void setCouponEndTime(String couponEndTime) {
            this.couponEndTime = couponEndTime;
        }

        public String getCouponMoneyMax() {
            return couponMoneyMax;
        }

        public void setCouponMoneyMax(String couponMoneyMax) {
            this.couponMoneyMax = couponMoneyMax;
        }

        public String getCouponMoneyMin() {
            return couponMoneyMin;
        }

        public void setCouponMoneyMin(String couponMoneyMin) {
            this.couponMoneyMin = couponMoneyMin;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponSn() {
            return couponSn;
        }

        public void setCouponSn(String couponSn) {
            this.couponSn = couponSn;
        }

        public String getCouponStartTime() {
            return couponStartTime;
        }

        public void setCouponStartTime(String couponStartTime) {
            this.couponStartTime = couponStartTime;
        }

        public String getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(String couponStatus) {
            this.couponStatus = couponStatus;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(String couponValue) {
            this.couponValue = couponValue;
        }

        public String getDrawTime() {
            return drawTime;
        }

        public void setDrawTime(String drawTime) {
            this.drawTime = drawTime;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.actSn);
            dest.writeString(this.applicationCode);
            dest.writeString(this.applicationCodeView);
            dest.writeString(this.bizLine);
            dest.writeString(this.bizLineScope);
            dest.writeString(this.couponDesc);
            dest.writeString(this.couponEndTime);
            dest.writeString(this.couponMoneyMax);
            dest.writeString(this.couponMoneyMin);
            dest.writeString(this.couponName);
            dest.writeString(this.couponSn);
            dest.writeString(this.couponStartTime);
            dest.writeString(this.couponStatus);
            dest.writeString(this.couponType);
            dest.writeString(this.couponValue);
            dest.writeString(this.drawTime);
            dest.writeString(this.useTime);
        }

        /**
         * Mirrors writeToParcel line for line; a new field must be added to both methods at the
         * same position.
         */
        protected CouponValidBean(Parcel in) {
            this.actSn = in.readString();
            this.applicationCode = in.readString();
            this.applicationCodeView = in.readString();
            this.bizLine = in.readString();
            this.bizLineScope = in.readString();
            this.couponDesc = in.readString();
            this.couponEndTime = in.readString();
            this.couponMoneyMax = in.readString();
            this.couponMoneyMin = in.readString();
            this.couponName = in.readString();
            this.couponSn = in.readString();
            this.couponStartTime = in.readString();
            this.couponStatus = in.readString();
            this.couponType = in.readString();
            this.couponValue = in.readString();
            this.drawTime = in.readString();
            this.useTime = in.readString();
        }

        public static final Parcelable.Creator<CouponValidBean> CREATOR = new Parcelable.Creator<CouponValidBean>() {
            @Override
            public CouponValidBean createFromParcel(Parcel source) {
                return new CouponValidBean(source);
            }

            @Override
            public CouponValidBean[] newArray(int size) {
                return new CouponValidBean[size];
            }
        };
    }

    /**
     * Has the same seventeen string fields as CouponValidBean, but declares and parcels them in a
     * different order, starting with couponMoneyMax, drawTime and useTime. Its parcel layout
     * therefore matches only its own constructor, and a parcel written by one coupon class cannot
     * be read correctly by the other.
     */
    public static class CouponListBean implements Parcelable {

        private String couponMoneyMax;
        private String drawTime;
        private String useTime;
        private String actSn;
        private String applicationCode;
        private String applicationCodeView;
        private String bizLine;
        private String bizLineScope;
        private String couponDesc;
        private String couponEndTime;
        private String couponMoneyMin;
        private String couponName;
        private String couponSn;
        private String couponStartTime;
        private String couponStatus;
        private String couponType;
        private String couponValue;

        public String getCouponMoneyMax() {
            return couponMoneyMax;
        }

        public void setCouponMoneyMax(String couponMoneyMax) {
            this.couponMoneyMax = couponMoneyMax;
        }

        public String getDrawTime() {
            return drawTime;
        }

        public void setDrawTime(String drawTime) {
            this.drawTime = drawTime;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public String getActSn() {
            return actSn;
        }

        public void setActSn(String actSn) {
            this.actSn = actSn;
        }

        public String getApplicationCode() {
            return applicationCode;
        }

        public void setApplicationCode(String applicationCode) {
            this.applicationCode = applicationCode;
        }

        public String getApplicationCodeView() {
            return applicationCodeView;
        }

        public void setApplicationCodeView(String applicationCodeView) {
            this.applicationCodeView = applicationCodeView;
        }

        public String getBizLine() {
            return bizLine;
        }

        public void setBizLine(String bizLine) {
            this.bizLine = bizLine;
        }

        public String getBizLineScope() {
            return bizLineScope;
        }

        public void setBizLineScope(String bizLineScope) {
            this.bizLineScope = bizLineScope;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public void setCouponEndTime(String couponEndTime) {
            this.couponEndTime = couponEndTime;
        }

        public String getCouponMoneyMin() {
            return couponMoneyMin;
        }

        public void setCouponMoneyMin(String couponMoneyMin) {
            this.couponMoneyMin = couponMoneyMin;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponSn() {
            return couponSn;
        }

        public void setCouponSn(String couponSn) {
            this.couponSn = couponSn;
        }

        public String getCouponStartTime() {
            return couponStartTime;
        }

        public void setCouponStartTime(String couponStartTime) {
            this.couponStartTime = couponStartTime;
        }

        public String getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(String couponStatus) {
            this.couponStatus = couponStatus;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(String couponValue) {
            this.couponValue = couponValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.couponMoneyMax);
            dest.writeString(this.drawTime);
            dest.writeString(this.useTime);
            dest.writeString(this.actSn);
            dest.writeString(this.applicationCode);
            dest.writeString(this.applicationCodeView);
            dest.writeString(this.bizLine);
            dest.writeString(this.bizLineScope);
            dest.writeString(this.couponDesc);
            dest.writeString(this.couponEndTime);
            dest.writeString(this.couponMoneyMin);
            dest.writeString(this.couponName);
            dest.writeString(this.couponSn);
            dest.writeString(this.couponStartTime);
            dest.writeString(this.couponStatus);
            dest.writeString(this.couponType);
            dest.writeString(this.couponValue);
        }

        public CouponListBean() {
        }

        /**
         * Reads the seventeen strings in the sequence writeToParcel used, beginning with
         * couponMoneyMax.
         */
        protected CouponListBean(Parcel in) {
            this.couponMoneyMax = in.readString();
            this.drawTime = in.readString();
            this.useTime = in.readString();
            this.actSn = in.readString();
            this.applicationCode = in.readString();
            this.applicationCodeView = in.readString();
            this.bizLine = in.readString();
            this.bizLineScope = in.readString();
            this.couponDesc = in.readString();
            this.couponEndTime = in.readString();
            this.couponMoneyMin = in.readString();
            this.couponName = in.readString();
            this.couponSn = in.readString();
            this.couponStartTime = in.readString();
            this.couponStatus = in.readString();
            this.couponType = in.readString();
            this.couponValue = in.readString();
        }

        /**
         * Used by readList in the outer bean, through the class loader passed there, to rebuild
         * each coupon in couponList.
         */
        public static final Parcelable.Creator<CouponListBean> CREATOR = new Parcelable.Creator<CouponListBean>() {
            @Override
            public CouponListBean createFromParcel(Parcel source) {
                return new CouponListBean(source);
            }

            @Override
            public CouponListBean[] newArray(int size) {
                return new CouponListBean[size];
            }
        };
    }

    /**
     * One product line: three image links, the prescription type, amount and two ids as ints, the
     * price and packing as strings. unit starts as an empty string and is not parceled.
     */
    public static class ProductListBean implements Parcelable {

        /**
         * Initialized to empty, so getUnit returns null only after setUnit(null). Because the
         * Parcel constructor does not read unit, a rebuilt copy also gets the empty string,
         * whatever unit the sender held.
         */
        private String unit = "";
        private String img100;
        private String img180;
        private String img320;
        private int prescriptionType;
        private int amount;
        private String ourPrice;
        private String packing;
        private int prescriptionId;
        private int productId;
        private String productName;
        private String productImageUrl;

        public ProductListBean() {
        }

        /**
         * Reads eleven values in the order writeToParcel writes them: three image strings, two
         * ints, two strings, two ints, then two strings.
         */
        protected ProductListBean(Parcel in) {
            this.img100 = in.readString();
            this.img180 = in.readString();
            this.img320 = in.readString();
            this.prescriptionType = in.readInt();
            this.amount = in.readInt();
            this.ourPrice = in.readString();
            this.packing = in.readString();
            this.prescriptionId = in.readInt();
            this.productId = in.readInt();
            this.productName = in.readString();
            this.productImageUrl = in.readString();
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getImg100() {
            return img100;
        }

        public void setImg100(String img100) {
            this.img100 = img100;
        }

        public String getImg180() {
            return img180;
        }

        public void setImg180(String img180) {
            this.img180 = img180;
        }

        public String getImg320() {
            return img320;
        }

        public void setImg320(String img320) {
            this.img320 = img320;
        }

        public int getPrescriptionType() {
            return prescriptionType;
        }

        public void setPrescriptionType(int prescriptionType) {
            this.prescriptionType = prescriptionType;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getOurPrice() {
            return ourPrice;
        }

        public void setOurPrice(String ourPrice) {
            this.ourPrice = ourPrice;
        }

        public String getPacking() {
            return packing;
        }

        public void setPacking(String packing) {
            this.packing = packing;
        }

        public int getPrescriptionId() {
            return prescriptionId;
        }

        public void setPrescriptionId(int prescriptionId) {
            this.prescriptionId = prescriptionId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.img100);
            dest.writeString(this.img180);
            dest.writeString(this.img320);
            dest.writeInt(this.prescriptionType);
            dest.writeInt(this.amount);
            dest.writeString(this.ourPrice);
            dest.writeString(this.packing);
            dest.writeInt(this.prescriptionId);
            dest.writeInt(this.productId);
            dest.writeString(this.productName);
            dest.writeString(this.productImageUrl);
        }

        /**
         * Used by readList in the outer bean to rebuild each product entry, and by any caller
         * parceling a ProductListBean on its own.
         */
        public static final Parcelable.Creator<ProductListBean> CREATOR = new Parcelable.Creator<ProductListBean>() {
            @Override
            public ProductListBean createFromParcel(Parcel source) {
                return new ProductListBean(source);
            }

            @Override
            public ProductListBean[] newArray(int size) {
                return new ProductListBean[size];
            }
        };

    }
}
