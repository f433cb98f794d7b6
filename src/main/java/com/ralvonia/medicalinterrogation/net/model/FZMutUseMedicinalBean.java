/*
 * Describes a prescription pack: an id, a name, a single flag, an unfold marker and two lists of
 * FZPrescriptionListBean. Only prescriptionList can be replaced, and its setter stores the new
 * list as given.
 */
package com.ralvonia.medicalinterrogation.net.model;

import java.util.List;

/**
 * 处方包
 */
public class FZMutUseMedicinalBean {
    private String packId;
    private String packName;
    private boolean single;
    private String unfold;
    private List<FZPrescriptionListBean> prescriptionList;
    private List<FZPrescriptionListBean> snapshotList;

    public String getPackId() {
        return packId;
    }

    public String getPackName() {
        return packName;
    }

    public boolean isSingle() {
        return single;
    }

    public List<FZPrescriptionListBean> getPrescriptionList() {
        return prescriptionList;
    }

    public void setPrescriptionList(List<FZPrescriptionListBean> prescriptionList) {
        this.prescriptionList = prescriptionList;
    }

    public List<FZPrescriptionListBean> getSnapshotList() {
        return snapshotList;
    }

    /**
     * "0"：多套餐列表中该套餐默认收起
     */
    public String getUnfold() {
        // unfold is text, so a check for "0" must compare strings, and a null value is not equal
        // to "0".
        return unfold;
    }
}
