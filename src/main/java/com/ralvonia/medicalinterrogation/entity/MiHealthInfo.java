/*
 * Holds one name-and-content pair of health information. Both fields are plain strings, and the
 * setters replace them without any checks.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * 健康信息的一项：名称和内容
 */
public class MiHealthInfo {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
