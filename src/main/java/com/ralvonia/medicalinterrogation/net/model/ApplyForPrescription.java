/*
 * Request body for applying for a prescription, generic in the drug type T. For example,
 * ApplyForPrescription<DrugInfoDeliver> carries a List<DrugInfoDeliver>. It has no getters, so its
 * values are fixed by the single constructor.
 */
package com.ralvonia.medicalinterrogation.net.model;

import java.util.List;

/**
 * 申请开方（续方）的请求体，T 为药品的类型
 */
public class ApplyForPrescription<T> {
    private String ageStr;
    private String applyReason;
    private String archiveId;
    private String customerId;
    private String customerName;
    private String sex;
    private String diagnosis;
    private String prescriptionCode;
    private String nickName;
    private List<T> drugList;

    /**
     * Nine String parameters in a row mean a swapped pair still compiles. drugList is stored as
     * given, not copied.
     */
    public ApplyForPrescription(String ageStr, String applyReason, String archiveId, String customerId,
                                String customerName, String sex, String diagnosis, String prescriptionCode,
                                String nickName, List<T> drugList) {
        this.ageStr = ageStr;
        this.applyReason = applyReason;
        this.archiveId = archiveId;
        this.customerId = customerId;
        this.customerName = customerName;
        this.sex = sex;
        this.diagnosis = diagnosis;
        this.prescriptionCode = prescriptionCode;
        this.nickName = nickName;
        this.drugList = drugList;
    }
}
