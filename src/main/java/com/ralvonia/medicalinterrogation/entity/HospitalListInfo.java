/*
 * Wraps a list of hospitals that can only be read here.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.util.List;

/**
 * 医院列表（分页）
 */
public class HospitalListInfo {
    private List<Hospital> list;

    public List<Hospital> getList() {
        return list;
    }
}
