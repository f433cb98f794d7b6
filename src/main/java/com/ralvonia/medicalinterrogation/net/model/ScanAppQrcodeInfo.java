/*
 * Carries only a batch code, read through a getter with no setter.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 扫码处方信息
 */
public class ScanAppQrcodeInfo {
    private String batchCode;

    public String getBatchCode() {
        return batchCode;
    }
}
