/*
 * Read-only holder for one prescription and the drugs on it: id, diagnosis text, snapshot code and
 * drug list, each exposed by a getter with no setter.
 */
package com.ralvonia.medicalinterrogation.net.model;

import java.util.List;

/**
 * 处方（含药品）
 */
public class FZPrescriptionListBean {
    private String id;
    private String diagnosis;
    private String snapshotCode;
    /**
     * Returned as held, so callers get null when the list was never filled.
     */
    private List<DrugListBean> drugList;

    public String getId() {
        return id;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getSnapshotCode() {
        return snapshotCode;
    }

    public List<DrugListBean> getDrugList() {
        return drugList;
    }
}
