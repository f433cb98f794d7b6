/*
 * Bundles the prescription code, patient archive and details, diagnosis, remark and a
 * DrugInfoDeliver list into one request object. Everything is set through the constructor, and
 * only the code can be read back.
 */
package com.ralvonia.medicalinterrogation.net.model;

import java.util.List;

/**
 * 修改处方信息请求：就诊人、诊断、药品数量与备注
 */
public class UpdatePrescriptionReq {
    private String prescriptionCode;
    private String archiveId;
    private String customerName;
    private String sex;
    private String ageStr;
    private String diagnosis;
    private String remark;
    /**
     * The list reference is stored as passed, so later changes to the caller's list show up here.
     */
    private List<DrugInfoDeliver> drugList;

    public UpdatePrescriptionReq(String prescriptionCode, String archiveId, String customerName, String sex, String ageStr,
                                 String diagnosis, String remark, List<DrugInfoDeliver> drugList) {
        this.prescriptionCode = prescriptionCode;
        this.archiveId = archiveId;
        this.customerName = customerName;
        this.sex = sex;
        this.ageStr = ageStr;
        this.diagnosis = diagnosis;
        this.remark = remark;
        this.drugList = drugList;
    }

    public String getPrescriptionCode() {
        return prescriptionCode;
    }
}
