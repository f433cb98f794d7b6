/*
 * Holds the handbook content as a single string that can only be read.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * 手册内容
 */
public class MiHandBook {
    private String content;

    public String getContent() {
        return content;
    }
}
