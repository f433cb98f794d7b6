package com.ralvonia.bj.network.impl.responses;

/**
 * An answer of the older Guangdong services, which report their status as {"errorcode": 0,
 * "errormsg": "..."} instead of msg; getMsg gives it in the common form so Pretreat can check it.
 */
public class GuangDongResponse1<T> extends BaseResponse<T> {

    private int errorcode;
    private String errormsg;

    @Override
    public Msg getMsg() {
        return new Msg(errorcode, errormsg);
    }
}
