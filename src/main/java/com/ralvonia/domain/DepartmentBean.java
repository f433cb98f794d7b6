/*
 * Immutable pair fixed in the constructor: a department label and an int image value, exposed
 * through getters only.
 */
package com.ralvonia.domain;

/**
 * 科室列表的一格: 科室名和图标资源.
 */
public class DepartmentBean {
    private String name;
    private int image;

    public DepartmentBean(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
