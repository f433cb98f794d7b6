/*
 * Pairs a label's code with its display name. The no-argument constructor leaves both null, and
 * neither field can change after creation.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 档案的可选标签
 */
public class CommonInputTags {
    private String bizCode;
    private String bizName;

    public CommonInputTags() {
    }

    public CommonInputTags(String bizCode, String bizName) {
        this.bizCode = bizCode;
        this.bizName = bizName;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getBizName() {
        return bizName;
    }
}
