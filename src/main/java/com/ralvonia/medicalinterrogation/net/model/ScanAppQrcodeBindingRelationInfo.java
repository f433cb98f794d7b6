/*
 * Carries only a doctor id, read through a getter with no setter.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 扫码绑定医患关系结果
 */
public class ScanAppQrcodeBindingRelationInfo {
    private String doctorId;

    public String getDoctorId() {
        return doctorId;
    }
}
