package com.app.util;

/**
 * 接口返回数据的解析方式标记：接口类在请求前设置，解析响应时读取
 */
public class TransUtil {
    /**
     * 返回数据是json列表
     */
    public static boolean isJsonListData = false;
    /**
     * msg字段是对象
     */
    public static boolean msgIsObject = false;
    /**
     * 搜索药品接口
     */
    public static boolean isSearchDrug = false;
}
