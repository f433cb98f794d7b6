package com.ralvonia.healthtools.bean;

/**
 * 按关键字搜到的一个项目（列表元素；调用方不读取其字段）
 */
public class SearchCheckKeyInfoLab {
}
