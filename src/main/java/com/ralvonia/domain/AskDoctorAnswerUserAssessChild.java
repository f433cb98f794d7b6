/*
 * Mutable holder for one evaluation row: six strings with plain getters and setters and no
 * validation, so each field reads back exactly what was last set, or null.
 */
package com.ralvonia.domain;

/**
 * 一条用户评价: id 为问题编号, title 为问题 (已加 "问："), apprType 为评价类型, creationDate 为显示的日期.
 */
public class AskDoctorAnswerUserAssessChild {
    private String id;
    private String name;
    private String title;
    private String content;
    /**
     * Stored as free text; this class defines no allowed values and no mapping to labels.
     */
    private String apprType;
    private String creationDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApprType() {
        return apprType;
    }

    public void setApprType(String apprType) {
        this.apprType = apprType;
    }

    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Not parsed here: a date string set in one format is returned unchanged.
     */
    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }
}
