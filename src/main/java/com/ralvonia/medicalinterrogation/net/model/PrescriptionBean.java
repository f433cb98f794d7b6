/*
 * Describes one prescription with its patient, doctor, diagnosis, price and drug details, and may
 * nest further prescriptions in prescriptionList. A few methods derive rules from raw fields:
 * whether the customer info is complete for ordering, whether the snapshot patient info is
 * complete, and whether drug amounts may be edited. It is both Serializable and Parcelable; the
 * Parcelable form is a Gson JSON string, so any field Gson can serialize crosses a Bundle without
 * extra parcel code. The nested DrugListBean describes a drug line and its tiered prices.
 */
package com.ralvonia.medicalinterrogation.net.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 处方详情
 */
public class PrescriptionBean implements Serializable, Parcelable {
    private String id;
    private String prescriptionCode;
    private String snapshotCode;
    private int prescriptionType;
    private int prescriptionStatus;
    private int snapshotStatus;
    private String applyStatus;
    private String orderFlag;
    private String archiveId;
    private String customerId;
    private String customerName;
    /**
     * sex, customerName and ageStr are the fields isPatientInfoValid checks; sex must be above
     * zero, so the int default of 0 counts as not set.
     */
    private int sex;
    private String ageStr;
    /**
     * The patient-prefixed fields are a second copy of the patient, checked by
     * isSnapShotPatientInfoValid.
     */
    private String patientName;
    private int patientSex;
    private String patientAge;
    private String doctorId;
    private String doctorName;
    private String deptName;
    private String auditedDoctorName;
    private String dispensingDoctorName;
    private String doctorAdvice;
    /**
     * A single diagnosis string kept beside diagnosisList and the multiplyDiagnosis flag;
     * setDiagnosis changes only this string, not the list.
     */
    private String diagnosis;
    private List<String> diagnosisList;
    private boolean multiplyDiagnosis;
    private String price;
    private String postagePriceLimit;
    private long lastSecond;
    private String sendTime;
    private String stampUrl;
    private String title;
    private String showTitle;
    private String snapshotTip;
    private String rxDrug;
    /**
     * drugList has no setter, while orginalDrugList can be replaced; setAmount changes an entry in
     * place, so any list holding the same entry sees the change.
     */
    private List<DrugListBean> drugList;
    private List<DrugListBean> orginalDrugList;
    /**
     * Nested prescriptions of this same type, written recursively into the JSON by writeToParcel.
     */
    private List<PrescriptionBean> prescriptionList;

    public String getId() {
        return id;
    }

    public String getPrescriptionCode() {
        return prescriptionCode;
    }

    public String getSnapshotCode() {
        return snapshotCode;
    }

    public int getPrescriptionType() {
        return prescriptionType;
    }

    public void setPrescriptionType(int prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    public int getPrescriptionStatus() {
        return prescriptionStatus;
    }

    public int getSnapshotStatus() {
        return snapshotStatus;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getOrderFlag() {
        return orderFlag;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        // Setting customerName, sex or ageStr changes what isPatientInfoValid returns on its next
        // call.
        this.customerName = customerName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getAuditedDoctorName() {
        return auditedDoctorName;
    }

    public String getDispensingDoctorName() {
        return dispensingDoctorName;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public List<String> getDiagnosisList() {
        return diagnosisList;
    }

    public boolean isMultiplyDiagnosis() {
        return multiplyDiagnosis;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPostagePriceLimit() {
        return postagePriceLimit;
    }

    public long getLastSecond() {
        return lastSecond;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getStampUrl() {
        return stampUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public List<DrugListBean> getDrugList() {
        return drugList;
    }

    public List<DrugListBean> getOrginalDrugList() {
        return orginalDrugList;
    }

    public void setOrginalDrugList(List<DrugListBean> orginalDrugList) {
        this.orginalDrugList = orginalDrugList;
    }

    public List<PrescriptionBean> getPrescriptionList() {
        return prescriptionList;
    }

    public String getRxDrug() {
        return rxDrug;
    }

    /**
     * 患者的姓名、性别、年龄都有才能下单
     */
    public boolean isPatientInfoValid() {
        // TextUtils.isEmpty treats null and "" alike. Example: customerName "A", sex 2, ageStr "5"
        // gives true; the same with sex 0, or with ageStr null, gives false.
        return !TextUtils.isEmpty(customerName) && sex > 0 && !TextUtils.isEmpty(ageStr);
    }

    /**
     * 处方模板快照中的患者信息是否完整
     */
    public boolean isSnapShotPatientInfoValid() {
        // Only name and age are checked here; patientSex is ignored, so a snapshot with sex 0
        // still passes.
        return !TextUtils.isEmpty(patientName) && !TextUtils.isEmpty(patientAge);
    }

    /**
     * 可购买（orderFlag 为 "1"，尚未下单）的处方可以修改药品数量
     */
    public boolean drugAmountEditable() {
        // The constant comes first, so a null orderFlag gives false without an exception; "01" or
        // " 1" also give false.
        return "1".equals(orderFlag);
    }

    public String getSnapshotTip() {
        return snapshotTip;
    }

    /**
     * Parcelable for the hand-over in a Bundle: the bean is written as its JSON form.
     */
    public static final Creator<PrescriptionBean> CREATOR = new Creator<PrescriptionBean>() {
        @Override
        public PrescriptionBean createFromParcel(Parcel in) {
            // An unparsable string makes Gson throw, and a null string makes fromJson return null.
            return new Gson().fromJson(in.readString(), PrescriptionBean.class);
        }

        @Override
        public PrescriptionBean[] newArray(int size) {
            return new PrescriptionBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all non-transient fields, nested lists included; the Serializable form is
        // separate and relies on DrugListBean and TieredPriceListBean being Serializable too.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * One drug line: product identity, packing, unit, description and remark, the chosen amount,
     * string bounds minAmount and maxAmount, unit price and optional tiered prices. Only amount
     * has a setter, and setAmount stores the value as given.
     */
    public static class DrugListBean implements Serializable {
        private String productId;
        private String productName;
        private String packing;
        private String unit;
        private String desInfo;
        private String remark;
        /**
         * amount is an int while minAmount and maxAmount are strings, so comparing them needs
         * parsing by the caller.
         */
        private int amount;
        private String minAmount;
        private String maxAmount;
        private String ourPrice;
        /**
         * String flag kept beside tieredPriceList; nothing in this class compares it with whether
         * the list is empty.
         */
        private String tieredPriceFlag;
        private List<TieredPriceListBean> tieredPriceList;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getPacking() {
            return packing;
        }

        public String getUnit() {
            return unit;
        }

        public String getDesInfo() {
            return desInfo;
        }

        public String getRemark() {
            return remark;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getMinAmount() {
            return minAmount;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        public String getOurPrice() {
            return ourPrice;
        }

        public String getTieredPriceFlag() {
            return tieredPriceFlag;
        }

        public List<TieredPriceListBean> getTieredPriceList() {
            return tieredPriceList;
        }

        /**
         * 阶梯价：买到 minAmount 件起按 salePrice 计
         */
        public static class TieredPriceListBean implements Serializable {
            private String minAmount;
            private String salePrice;

            public String getMinAmount() {
                return minAmount;
            }

            public String getSalePrice() {
                return salePrice;
            }
        }
    }
}
