/*
 * Holds the number of user reviews; count stays 0 when the answer leaves it out.
 */
package com.draralix.httpresponse;

/**
 * 用户评价数量
 */
public class UserAssessResponse extends BaseResponse {
    public int count;
}
