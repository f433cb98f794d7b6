package com.ralvonia.bj.network.impl.responses;

import java.io.Serializable;

/**
 * The envelope of the MI / bj services: {"msg": {"code": 0, "info": "...", "success": true},
 * "data": T}. Pretreat turns an unsuccessful msg into a ResponseException.
 */
public class BaseResponse<T> implements Serializable {

    private Msg msg;
    private T data;

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 返回状态: code 0 is success; success may also be set by the server or by a caller that
     * accepts another code.
     */
    public static class Msg implements Serializable {
        private int code;
        private String info;
        private boolean success;

        public Msg() {
        }

        public Msg(int code, String info) {
            this.code = code;
            this.info = info;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public boolean isSuccess() {
            return success || code == 0;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
