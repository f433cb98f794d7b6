/*
 * Plain mutable triple of strings, each with a getter and setter; values are stored exactly as
 * given, and any field never set reads as null.
 */
package com.ralvonia.domain;

/**
 * 医生的一条回答: id 为问题编号 (questionId), title 为问题, desc 为回答内容.
 */
public class AskDoctorAnswerBeanChind {
    private String id;
    private String title;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
