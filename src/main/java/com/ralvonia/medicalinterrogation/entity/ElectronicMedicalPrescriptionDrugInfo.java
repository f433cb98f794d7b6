/*
 * A read-only nested model of the prescriptions issued in a consultation. Each prescription has a
 * code and its drugs, and each drug carries only text fields. There are no setters, so values come
 * from deserialization.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.util.List;

/**
 * 问诊开出的处方及药品（电子病历中展示）
 */
public class ElectronicMedicalPrescriptionDrugInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One prescription: its code and the drugs it contains.
     */
    public static class ListBean {
        private String prescriptionCode;
        private List<DrugListBean> drugList;

        public String getPrescriptionCode() {
            return prescriptionCode;
        }

        public List<DrugListBean> getDrugList() {
            return drugList;
        }

        /**
         * One drug line of a prescription; amount, unit, and dosage are plain strings, not
         * numbers.
         */
        public static class DrugListBean {
            private String productName;
            private String packing;
            private String amount;
            private String unit;
            private String dosage;
            private String desInfo;

            public String getProductName() {
                return productName;
            }

            public String getPacking() {
                return packing;
            }

            public String getAmount() {
                return amount;
            }

            public String getUnit() {
                return unit;
            }

            public String getDosage() {
                return dosage;
            }

            public String getDesInfo() {
                return desInfo;
            }
        }
    }
}
