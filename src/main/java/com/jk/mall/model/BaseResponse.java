/*
 * Nothing in this class sets the fields; ModelTransfer and ModelTransferInfoEmpty read success and
 * info from msg, and ModelTransfer returns data.
 */
package com.jk.mall.model;

/**
 * 商城接口返回：msg（code、info、success）和data
 */
public class BaseResponse<T> {

    private Msg msg;
    private T data;

    public Msg getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public static class Msg {
        private int code;
        private String info;
        private boolean success;

        public int getCode() {
            return code;
        }

        public String getInfo() {
            return info;
        }

        /**
         * For the transfer classes only this flag, not code, decides success.
         */
        public boolean isSuccess() {
            return success;
        }
    }
}
