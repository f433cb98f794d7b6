/*
 * Lists prescriptions that used a doctor's recommended medicine. It holds a total and ListInfo
 * entries, each a prescription with patient, doctor, status, times and its own drugList of Drug
 * lines.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医生推荐药品，使用过的病人
 * 
 */
public class RecommendedMedicineUsedResponse extends BaseResponse
        implements Serializable {
    /**
     * UID
     */
    private static final long serialVersionUID = -1237244907582720729L;

    public int total;
    public ArrayList<ListInfo> list;

    /**
     * Non-static inner class with its own serialVersionUID; creating one needs an enclosing
     * response instance.
     */
    public class ListInfo implements Serializable {
        /**
         * UID
         */
        private static final long serialVersionUID = -4238074873447154519L;

        public int id;
        public String doctorName;
        public String doctorId;
        public String customerName;
        public String customerId;
        public String askId;
        public String prescriptionStatus;
        public String price;
        /**
         * sendTime, createTime and updateTime are longs here, while askTime stays a string.
         */
        public long sendTime;
        public String age;
        public String archiveId;
        public long createTime;
        public String prescriptionCode;
        public String prescriptionSource;
        public String askInfo;
        public String sex;
        public String headImg;
        public String diagnosis;
        public String clientVersion;
        public long updateTime;
        public String askTime;

        public ArrayList<Drug> drugList;
    }

    /**
     * Declared at the response level rather than inside ListInfo; in this class only
     * ListInfo.drugList refers to it.
     */
    public class Drug implements Serializable{
        /**
         * UID
         */
        private static final long serialVersionUID = 4344955160085697404L;
        /**
         * Prices and IDs are ints here, unlike the string prices in
         * PrescriptionIdDetailResponse.DrugList.
         */
        public int marketPrice;
        public String packing;
        public int productId;
        public int amount;
        public String dosage;
        public String remark;
        public String manufacturer;
        public int prescriptionId;
        public String desInfo;
        public String productName;
        public int ourPrice;

    }

}
