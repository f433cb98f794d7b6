package com.draralix.okhttp;

import com.app.util.BackendHost;

/**
 * 名称：RequestUrlManager.java
 * 说明：大健康(商城)接口地址, read from the one setting (BackendHost)
 */
public class RequestUrlManager {
    // 提交订单
    public static final String SUBMIT_ORDER_REQUEST_URL = BackendHost.url("/ShoppingCar/SubmitOrder");
    // 支付宝支付参数
    public static final String ALIPAY_REQUEST_URL = BackendHost.url("/Pay/AlipayOrders");
    // 微信支付参数
    public static final String WX_PAY_REQUEST_URL = BackendHost.url("/mbm/doctor/api/Wechat/mallPay");
    // 是否是大健康处方判断
    public static final String IS_RX_URL = BackendHost.url("/Prescription/IsRx");
    // 处方内容同步
    public static final String PRESCRIPTION_SYNC_URL = BackendHost.url("/Prescription/Sync");
}
