package com.app.util;

/**
 * 服务器地址
 * <p>
 * Every host is read from the one setting (BackendHost) when this class is first used, which is
 * after MainApplication has applied it. Each keeps the path its callers expect: HOST and the mall
 * hosts have none (callers add "/app/...", "/PersonalCenter/..."), GUANGZHOU_HOST_NEW ends with
 * "/mbm/doctor/api/" (callers append "geTui/addPushClient", "patientRecord/create").
 */
public class RequestUrlsUtils {

    /** 问答、资讯等老接口 */
    public static String HOST = BackendHost.url("");
    /** 商城(东莞) */
    public static String HOST_MALL_DONGGUAN = BackendHost.url("");
    /** 商城图片 */
    public static String HOST_MALL_DONGGUAN_IMG = BackendHost.url("/img/");
    /** 商城搜索 */
    public static String HOST_MALL = BackendHost.url("");
    /** 广州服务 */
    public static String GUANGZHOU_HOST_NEW = BackendHost.url("/mbm/doctor/api/");
    /** 支付: GUANGZHOU_HOST_NEW_PAY + GUANGZHOU_HOST_NEW_PREFIX + "prescription/wechatPay" */
    public static String GUANGZHOU_HOST_NEW_PAY = BackendHost.url("/");
    public static String GUANGZHOU_HOST_NEW_PREFIX = "mbm/doctor/api/";
    /** REQUEST_BASE_URL + API_URL + "user/getToken" */
    public static String REQUEST_BASE_URL = BackendHost.url("/");
    public static String API_URL = "mbm/doctor/api/";
    /** 处方笺, callers add "/" */
    public static String PRESCRIPTION_SIGN_BASE_URL = BackendHost.url("");
    /** 快速购药 */
    public static String QUICK_BUY_MEDICINE_BASE_URL = BackendHost.url("/");
    /** 医生搜索: DOCTOR_CORE_URL + API_PREFIX_SEARCH + "api/doctor/listAll" */
    public static String DOCTOR_CORE_URL = BackendHost.url("/");
    public static String API_PREFIX_SEARCH = "search/";
    /** H5页面, callers add "/jkDoctor/aboutUs.html" */
    public static String COUPON_H5_HOST = BackendHost.url("/h5");
    /** 商城H5, callers add "zhuanti/aska/rxdrug.html" */
    public static String MALL_URL = BackendHost.url("/mall/");
}
