/*
 * Reply of InvoiceSendEmailApi.invoicesSendEmail with no envelope. result is a String, so a caller
 * compares text, for example "true".equals(getResult()), rather than testing a boolean.
 */
package com.jk.mall.model;

import java.io.Serializable;

/**
 * 发票发送到邮箱的结果: result "true"/"false", msg 提示, info 详情
 */
public class MallInvoicesSendEmail implements Serializable {
    private String result;
    private String msg;
    private String info;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
