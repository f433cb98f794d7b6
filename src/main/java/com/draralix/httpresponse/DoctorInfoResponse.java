/*
 * Holds a doctor's display name, avatar address and the account ID used for messaging.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

public class DoctorInfoResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = 4863726647304575308L;
	/**
	 * 医生名字
	 */
	public String name;	
	/**
	 * 医生头像地址
	 */
	public String avatar;	//头像
	/**
	 * 环信id
	 */
	public String accountId;
}
