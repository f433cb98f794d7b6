/*
 * Carries the access token of the newly created account beside the errorcode and errormsg
 * inherited from BaseResponse.
 */
package com.draralix.httpresponse;

/**
 * 根据设备唯一标识创建的匿名账号
 */
public class CreateAccountResponse extends BaseResponse {
    public String accesstoken;
}
