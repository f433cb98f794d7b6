package com.ralvonia.bj.network.exception;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

/**
 * The server refused a request: carries its msg (code and info). A message alone (a client-side
 * failure) gets code -1.
 */
public class ResponseException extends RuntimeException {

    private final BaseResponse.Msg status;

    public ResponseException(BaseResponse.Msg status) {
        super(status == null ? null : status.getInfo());
        this.status = status == null ? new BaseResponse.Msg(-1, null) : status;
    }

    public ResponseException(String message) {
        this(new BaseResponse.Msg(-1, message));
    }

    public BaseResponse.Msg getStatus() {
        return status;
    }

    @Override
    public String getMessage() {
        return status.getInfo();
    }
}
