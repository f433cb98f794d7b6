package com.ralvonia.healthtools.bean;

/**
 * 报告模块列表中的一个模块（列表元素；调用方不读取其字段）
 */
public class ReportLaboratoryModule {
}
