package com.jk.imlib.net.entity;

/**
 * Envelope of the IM service: meta (code 0 = ok, message) and data.
 */
public class ImServiceResponse<T> {

    private Meta meta;
    private T data;

    public Meta getMeta() {
        return meta;
    }

    public T getData() {
        return data;
    }

    public static class Meta {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
