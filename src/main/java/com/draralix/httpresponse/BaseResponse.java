package com.draralix.httpresponse;

import java.io.Serializable;

/**
 * 返回数据基类
 * <p>
 * The server wraps every answer as {"errorcode": 0, "errormsg": "...", "info": ...}; JkApiRequest
 * lifts the fields of an info object to the top level, so a subclass declares the payload fields
 * directly (TokenResponse.token) or an info field for a list.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 0 为成功 */
    public String errorcode;
    /** 服务器返回的提示 */
    public String errormsg;

    /**
     * An answer without an errorcode (a plain payload) counts as a success.
     */
    public boolean isSuccess() {
        return errorcode == null || "0".equals(errorcode);
    }

    public String getMsgs() {
        return errormsg;
    }
}
