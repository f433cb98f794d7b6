package com.draralix.httpresponse;

import java.io.Serializable;

/**
 * 转化对象
 * @param id 链接ID
 * @param money 链接钱数
 * @param bizStatus 0，正常未失效，1，已失效
 */
public class SendMindResponse extends BaseResponse implements Serializable{
	
	public String id; //链接ID
	public String money; //链接钱数
	/**
	 * Compare with "0" or "1" as text, not as a number.
	 */
	public String bizStatus; //0，正常未失效，1，已失效
	
	
}
