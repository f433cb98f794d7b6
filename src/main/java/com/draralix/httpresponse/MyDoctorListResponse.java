/*
 * Declares no fields beyond those it inherits from BaseResponse.
 */
package com.draralix.httpresponse;

public class MyDoctorListResponse extends BaseResponse{
}
