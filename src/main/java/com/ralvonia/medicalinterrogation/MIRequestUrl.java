package com.ralvonia.medicalinterrogation;

import com.app.util.BackendHost;

/**
 * 问诊模块服务器地址
 * <p>
 * Read from the one setting (BackendHost) when first used. The relative API paths already begin
 * with their service ("im/", "core/", "prescription/", "order/"...), so most bases are the root;
 * the pay and Guangzhou services keep a path of their own.
 */
public class MIRequestUrl {

    public static String DOCTOR_ASK_URL = BackendHost.url("/");
    public static String LIVE_HOST = BackendHost.url("/");
    public static String HOST_ARCHIVES = BackendHost.url("/");
    public static String GUANGZHOU_HOST = BackendHost.url("/mbm/doctor/api/");
    public static String HOST_MALL_DONGGUAN = BackendHost.url("/");
    public static String HOST_ADDRESS = BackendHost.url("/");
    public static String DRUG_DATAIL = BackendHost.url("/");
    public static String HOST_PAY = BackendHost.url("/pay/");
    /** 药品说明书 H5: HOST_DRUG_DETAIL + "product/instructionBook/" + code */
    public static String HOST_DRUG_DETAIL = BackendHost.url("/h5/");
    /** 发票 H5: H5_HOST_OMYTH + "invoicePage" */
    public static String H5_HOST_OMYTH = BackendHost.url("/h5/");
}
