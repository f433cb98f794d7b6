package com.ralvonia.doctor.exception;

/**
 * 服务器返回的错误 (a non-zero errorcode), carrying its errormsg.
 */
public class HttpException extends RuntimeException {

    public HttpException(String message) {
        super(message);
    }
}
