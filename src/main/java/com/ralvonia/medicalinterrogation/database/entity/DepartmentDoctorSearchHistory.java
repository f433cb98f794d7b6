/*
 * One saved doctor-search keyword together with its database row id.
 */
package com.ralvonia.medicalinterrogation.database.entity;

/**
 * 找医生的搜索历史（一个关键词一行）
 */
public class DepartmentDoctorSearchHistory {
    /**
     * The id is a boxed Long, so it can be null, unlike a primitive.
     */
    private Long id;
    private String keyWord;

    public DepartmentDoctorSearchHistory(Long id, String keyWord) {
        this.id = id;
        this.keyWord = keyWord;
    }

    public DepartmentDoctorSearchHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
