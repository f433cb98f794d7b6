package com.ralvonia.medicalinterrogation.net.model;

/**
 * 修改处方信息请求
 */
public class UpdatePrescriptionReq {
    private String prescriptionCode;

    public String getPrescriptionCode() {
        return prescriptionCode;
    }
}
