package com.ralvonia.healthtools.bean;

/**
 * 症状对应的一个检查项目（列表元素；调用方不读取其字段）
 */
public class SearchCheckHotWordInfoLabor {
}
