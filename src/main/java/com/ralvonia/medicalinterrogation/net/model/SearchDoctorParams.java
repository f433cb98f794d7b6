/*
 * Collects the keyword, department, price, level, rank and sort conditions, plus paging, for one
 * doctor search. init() resets every filter to null but keeps the keyword, then restarts at page 1
 * with 10 results per page. Callers set filters after init() and move page forward for later
 * pages.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 医生搜索参数。为空的条件不会随请求发出。
 */
public class SearchDoctorParams {
    private String keyword;
    private String[] parentDepartmentIds;
    private String departmentId;
    /**
     * Boolean and Integer wrappers rather than primitives, so null can mean no condition; a
     * primitive would always hold false or 0.
     */
    private Boolean freeAskFlag;
    private Integer sort;
    private String priceSort;
    private String priceScope;
    private String[] doctorLevels;
    private String[] hospitalRanks;
    private String df;
    /**
     * page and limit start at 0 on a new object; init() sets them to 1 and 10.
     */
    private int page;
    private int limit;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setParentDepartmentIds(String[] parentDepartmentIds) {
        this.parentDepartmentIds = parentDepartmentIds;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setFreeAskFlag(Boolean freeAskFlag) {
        this.freeAskFlag = freeAskFlag;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getPriceSort() {
        return priceSort;
    }

    public void setPriceSort(String priceSort) {
        this.priceSort = priceSort;
    }

    public String getPriceScope() {
        return priceScope;
    }

    public void setPriceScope(String priceScope) {
        this.priceScope = priceScope;
    }

    public String[] getDoctorLevels() {
        return doctorLevels;
    }

    public void setDoctorLevels(String[] doctorLevels) {
        this.doctorLevels = doctorLevels;
    }

    public String[] getHospitalRanks() {
        return hospitalRanks;
    }

    public void setHospitalRanks(String[] hospitalRanks) {
        this.hospitalRanks = hospitalRanks;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * 清空筛选条件（保留关键词），从第一页开始，每页10条
     */
    public void init() {
        parentDepartmentIds = null;
        departmentId = null;
        freeAskFlag = null;
        sort = null;
        priceSort = null;
        priceScope = null;
        doctorLevels = null;
        hospitalRanks = null;
        df = null;
        // keyword is not touched here, so a reset after a search keeps the same text with fresh
        // filters.
        page = 1;
        limit = 10;
    }
}
