package com.jk.imlib.net.entity;

/**
 * The patient's latest consultation with a doctor: its id, state (Progress value, null when
 * there is none), whether it was submitted, and the tips for both sides.
 */
public class LatestInterrogation {

    private long askId;
    private Integer conStatus;
    private boolean isSubmit;
    private String patientTip;
    private String doctorTip;

    public long getAskId() {
        return askId;
    }

    public Integer getConStatus() {
        return conStatus;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public String getPatientTip() {
        return patientTip;
    }

    public String getDoctorTip() {
        return doctorTip;
    }
}
