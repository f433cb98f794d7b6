/*
 * Wrapper whose only content is the list of DoctorInfo entries.
 */
package com.ralvonia.medicalinterrogation.entity;

import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import java.util.List;

/**
 * 网络医院医生列表
 */
public class DocListModel {
    private List<DoctorInfo> list;

    public List<DoctorInfo> getList() {
        return list;
    }
}
