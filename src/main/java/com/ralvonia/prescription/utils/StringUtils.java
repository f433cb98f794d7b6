package com.ralvonia.prescription.utils;

/**
 * 处方购药的价格格式化, the same as cn.ralvonia.api.utils.StringUtils (formatPrice: 分 → "¥元")
 */
public class StringUtils extends cn.ralvonia.api.utils.StringUtils {
}
