/*
 * Carries the prescription id, archive id and the patient's name, sex and age, all as strings; it
 * has no getters.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 修改合规处方的患者信息请求
 */
public class UpdateCompliancePrescriptionReq {
    private String prescriptionId;
    private String archiveId;
    private String customerName;
    private String sex;
    private String ageStr;

    public UpdateCompliancePrescriptionReq() {
    }

    /**
     * Argument order is prescriptionId, archiveId, ageStr, customerName, sex, with age before
     * name, unlike the field order.
     */
    public UpdateCompliancePrescriptionReq(String prescriptionId, String archiveId, String ageStr, String customerName, String sex) {
        this.prescriptionId = prescriptionId;
        this.archiveId = archiveId;
        this.customerName = customerName;
        this.sex = sex;
        this.ageStr = ageStr;
    }
}
