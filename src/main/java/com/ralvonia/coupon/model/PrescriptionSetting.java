/*
 * Holds a single flag, isPrescriptionAdd, which is false until setPrescriptionAdd stores true.
 */
package com.ralvonia.coupon.model;

public class PrescriptionSetting {

    private boolean isPrescriptionAdd;

    public boolean isPrescriptionAdd() {
        return isPrescriptionAdd;
    }

    public void setPrescriptionAdd(boolean prescriptionAdd) {
        isPrescriptionAdd = prescriptionAdd;
    }
}
