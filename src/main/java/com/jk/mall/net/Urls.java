/*
 * Keeps the base address of each backend service as a mutable field on an enum constant. Each
 * constant is built with its first address. The static block then overwrites twelve of them,
 * because enum constants are created before the static initializer runs. Three image addresses
 * keep their constructor values. All code shares the constants, so setBaseUrl changes the address
 * for every reader.
 */
package com.jk.mall.net;

public enum Urls {

    HOST("https://t-weixin.shop.example/"),

    mall_dongguan("http://dg-test-api.shop.example/"),

    mall_medic("http://203.0.113.10:8080/"),
    /*图片走https*/
    HOST_MALL_DONGGUAN_IMG("https://img.shop.example/"),
    mall_medic_img("https://img.shop.example/zhensuo/"),
    /*商城首页*/
    HOST_MALL("http://app-api.tst.shop.example/"), // 线下
    //药品图片基本地址
    MEDICINE_IMG_BASE_URL("http://img.shop.example"),

    DIABETES_HOST("http://ncds.health.example/diabetes/"), // 测试


    /*二维码支付ip*/
    MALL_WXPAY_HOST("http://mbp-test.shop.example/mbm/doctor/api/"),//测试

    /*订单接口*/
    MALL_HOST_ORDER_BJ("https://bjtest.shop.example"),
    MALL_ADDRESS("http://acgi.tst.shop.example/"), // 商城地址,收货地址
    MALL_ADDRESS_PICKER("https://bj-cgi-dev.shop.example/"), // 商城地址
    MALL_ORDER_DETAIL("http://web-gateway.tst.shop.example/"),//商城订单详情
    MALL_ORDER_GETINVOICESURL("https://bj-acgi-test.shop.example/"),//获取电子发票
    MALL_ORDER_INVOICESSENDEMAIL("https://cs-acgi-bj.shop.example/"); // 发邮箱

    private String baseUrl;

    // 线上环境地址，覆盖上面的初始地址
    static {
        HOST.baseUrl = "http://askapi.shop.example/";
        mall_dongguan.baseUrl = "https://api.shop.example/";
        mall_medic.baseUrl = "http://asksearch.shop.example/";
        HOST_MALL.baseUrl = "https://app-api.shop.example/";
        MALL_WXPAY_HOST.baseUrl = "https://mbp.shop.example/mbm/doctor/api/";
        MALL_HOST_ORDER_BJ.baseUrl = "https://bj-api.shop.example/";
        DIABETES_HOST.baseUrl = "https://ncds-api.shop.example/diabetes/";
        MALL_ADDRESS.baseUrl = "https://acgi.shop.example/";
        MALL_ORDER_DETAIL.baseUrl = "https://acgi.shop.example/";
        MALL_ADDRESS_PICKER.baseUrl = "https://bj-cgi.shop.example/";
        MALL_ORDER_GETINVOICESURL.baseUrl = "https://bj-acgi.shop.example/";
        MALL_ORDER_INVOICESSENDEMAIL.baseUrl = "https://acgi.shop.example/";
    }

    Urls(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The constants are process-wide singletons, so this change stays in effect for all later
     * callers until it is set again.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
