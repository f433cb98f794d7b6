/*
 * Wraps a list of prescription entries, each pairing a diagnosis text with a prescription code;
 * both levels are plain holders with no validation or derived values.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.util.List;

public class FZResumeAllPre {
    /**
     * Null until setPrescriptionList is called; the setter keeps the caller's list itself rather
     * than a copy, so later changes to that list show here.
     */
    private List<PrescriptionListBean> prescriptionList;

    public List<PrescriptionListBean> getPrescriptionList() {
        return prescriptionList;
    }

    public void setPrescriptionList(List<PrescriptionListBean> prescriptionList) {
        this.prescriptionList = prescriptionList;
    }

    public static class PrescriptionListBean {
        private String diagnosis;
        private String prescriptionCode;

        public String getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public String getPrescriptionCode() {
            return prescriptionCode;
        }

        public void setPrescriptionCode(String prescriptionCode) {
            this.prescriptionCode = prescriptionCode;
        }
    }
}
