/*
 * Both fields are compile-time constants, so Java inlines them into every class that reads them.
 */
package com.ralvonia.constants;

/**
 * 合作医院订单页的接入参数（由合作方分配，这里不带值）
 */
public class Constants {

    public static final String JK_HLG_UID = "";

    public static final String JK_HLG_ACCESS_TOKEN = "";
}
