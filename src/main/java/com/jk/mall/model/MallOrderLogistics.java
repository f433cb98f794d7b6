/*
 * Payload of MallApi.getOrderStateAndLogistics inside BaseResponse: the carrier, the waybill
 * number and the MallLogistics entries in the order the server sends them.
 */
package com.jk.mall.model;

import java.util.List;

/**
 * 订单物流：快递公司、运单号和物流记录（最新的在前）
 */
public class MallOrderLogistics {

    private String logisticsCompany;
    private String expressNumber;
    private List<MallLogistics> infos;

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public List<MallLogistics> getInfos() {
        return infos;
    }
}
