/*
 * Holds a page of prescription records: a total count and a list of ListInfo entries, each with
 * its own list of Drug lines. All three classes are Serializable with public fields accessed
 * directly, and ListInfo adds one check of patient details.
 */
package com.ralvonia.medicalinterrogation.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class MiRecommendedMedicineUsedList implements Serializable {
    /**
     * total is set independently of list, so it need not equal list.size().
     */
    public int total;
    public List<ListInfo> list;

    public static class ListInfo implements Serializable {
        public String memo;
        public String askId;
        public long createTime;
        public String id;
        public String doctorId;
        public String doctorName;
        public String clientVersion;
        public String reason;
        public String price;
        public String prescriptionCode;
        public String newPrescriptionCode;
        public String sourceType;
        public String applyCode;
        public String status;
        public String sex;
        public String age;
        public String sourceCode;
        public String customerId;
        public String askInfo;
        public List<Drug> drugList;
        public String applyTime;
        public String overTime;
        public String rxDrug;
        public String prescriptionStatus;
        public String customerName;
        public String headImg;
        public String diagnosis;
        public String askTime;
        public String ageStr;
        public long updateTime;
        public long sendTime;
        public int prescriptionType;
        public String archiveId;
        public boolean disabled = false;
        public String prescriptionSource;

        /**
         * Returns true only when ageStr, customerName and sex are all non-null and non-empty; for
         * example, a customer with name and sex set but ageStr empty yields false, and age is
         * never consulted.
         */
        public boolean isPatientInfoValid() {
            return !TextUtils.isEmpty(ageStr) &&
                    !TextUtils.isEmpty(customerName) &&
                    !TextUtils.isEmpty(sex);
        }
    }

    public static class Drug implements Serializable {
        /**
         * Fixed so serialized Drug objects keep a stable version id; ListInfo and the outer class
         * declare none, so theirs is computed from the class shape.
         */
        private static final long serialVersionUID = 4344955160085697404L;
        public String manufacturer;
        public String productId;
        public String productName;
        public int marketPrice;
        public String desInfo;
        public String amount;
        public String ourPrice;
        public String packing;
        public String dosage;
        public String remark;
        public String unit;
        public int prescriptionId;
    }
}
