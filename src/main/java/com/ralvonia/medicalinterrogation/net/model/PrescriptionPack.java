/*
 * Holds the result of scanning a prescription pack: doctor id, a push-prescription flag as a
 * string, and a message with a numeric response code. Only the message and code have setters, so
 * they can be overwritten after the object is built.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 扫码处方包
 */
public class PrescriptionPack {
    private String doctorId;
    private String isPushPrescription;
    private String packMsg;
    private int packResponseCode;

    public String getDoctorId() {
        return doctorId;
    }

    public String getIsPushPrescription() {
        return isPushPrescription;
    }

    public String getPackMsg() {
        return packMsg;
    }

    public void setPackMsg(String packMsg) {
        this.packMsg = packMsg;
    }

    public int getPackResponseCode() {
        return packResponseCode;
    }

    public void setPackResponseCode(int packResponseCode) {
        this.packResponseCode = packResponseCode;
    }
}
