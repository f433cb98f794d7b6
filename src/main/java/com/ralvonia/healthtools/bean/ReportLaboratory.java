/*
 * Wraps a list of ReportLaboratoryModule entries for the report module list.
 */
package com.ralvonia.healthtools.bean;

import java.util.List;

/**
 * 报告模块列表
 */
public class ReportLaboratory {

    //报告模块列表
    public List<ReportLaboratoryModule> laboratoryList;

    /**
     * The accessors are named ListReportModules but read and write the laboratoryList field.
     */
    public List<ReportLaboratoryModule> getListReportModules() {
        return laboratoryList;
    }

    public void setListReportModules(List<ReportLaboratoryModule> laboratoryList) {
        this.laboratoryList = laboratoryList;
    }
}
