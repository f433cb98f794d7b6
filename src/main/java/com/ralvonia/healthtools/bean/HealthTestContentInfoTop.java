package com.ralvonia.healthtools.bean;

/**
 * 健康小测试列表中的一个测试（列表元素；调用方不读取其字段）
 */
public class HealthTestContentInfoTop {
}
