/*
 * A city option that can travel in an Intent; it has a code, a name, and its parent's code, all
 * read-only.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.io.Serializable;

/**
 * 城市选择的一项（随Intent传递）
 */
public class CityInfo implements Serializable {
    private String code;
    private String name;
    private String parentCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }
}
