/*
 * Holds the payment details of one ask as six Strings: the fee, the real fee, the ask id, a
 * status, a patient tip and the remaining ask time. Amounts and time are kept as text, so nothing
 * here parses, compares or formats them. Each getter returns exactly what its setter last stored,
 * or null if it was never set.
 */
package com.ralvonia.medicalinterrogation.entity;

public class AskPayDetail {

    private String askFee;
    private String askId;
    private String conStatus;
    private String patientTip;
    private String realAskFee;
    private String remainAskTime;

    public String getAskFee() {
        return askFee;
    }

    public void setAskFee(String askFee) {
        this.askFee = askFee;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public String getConStatus() {
        return conStatus;
    }

    public void setConStatus(String conStatus) {
        this.conStatus = conStatus;
    }

    public String getPatientTip() {
        return patientTip;
    }

    public void setPatientTip(String patientTip) {
        this.patientTip = patientTip;
    }

    public String getRealAskFee() {
        return realAskFee;
    }

    public void setRealAskFee(String realAskFee) {
        this.realAskFee = realAskFee;
    }

    public String getRemainAskTime() {
        return remainAskTime;
    }

    public void setRemainAskTime(String remainAskTime) {
        this.remainAskTime = remainAskTime;
    }
}
