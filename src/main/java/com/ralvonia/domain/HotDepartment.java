/*
 * Read-only id and name pair; with no setters, only reflection fills it.
 */
package com.ralvonia.domain;

/**
 * 热门科室
 */
public class HotDepartment {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
