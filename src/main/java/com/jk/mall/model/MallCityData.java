/*
 * Region node nested through children, the shape PickerApi.getPickerData returns; unlike most
 * models here it is not Serializable.
 */
package com.jk.mall.model;

import java.util.List;

/**
 * 省市区数据：名称、区域编码和下一级
 */
public class MallCityData {

    private String name;
    private String code;
    private List<MallCityData> children;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<MallCityData> getChildren() {
        return children;
    }
}
