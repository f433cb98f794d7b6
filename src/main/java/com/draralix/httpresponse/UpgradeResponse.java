/*
 * Plain holder of data, msg, status and code Strings; it does not extend BaseResponse.
 */
package com.draralix.httpresponse;

public class UpgradeResponse {

	public String data;
	public String msg;
	public String status;
	public String code;
}
