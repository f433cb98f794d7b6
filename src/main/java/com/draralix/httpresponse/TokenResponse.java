/*
 * Holds the token at the top level beside the inherited errorcode and errormsg.
 */
package com.draralix.httpresponse;

/**
 * 获取token
 */
public class TokenResponse extends BaseResponse {
    public String token;
}
