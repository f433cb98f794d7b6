/*
 * Describes a region by code, name and parent code, with an optional list of child CityInfo
 * entries. The children field stays null unless it was filled, and the getter returns it as is.
 */
package com.ralvonia.medicalinterrogation.entity;

import java.util.List;

/**
 * 城市
 */
public class NewCity {
    private String code;
    private String name;
    private String parentCode;
    /**
     * 下属城市（地区列表中省份一项带有）
     */
    private List<CityInfo> children;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public List<CityInfo> getChildren() {
        return children;
    }
}
