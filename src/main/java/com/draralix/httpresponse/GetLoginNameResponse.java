/*
 * Carries one login name in the LoginName field, which stays null until set.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

/**
 * 获取登录名
 */
public class GetLoginNameResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = 4200173273032782278L;

	
	public String LoginName;
}
