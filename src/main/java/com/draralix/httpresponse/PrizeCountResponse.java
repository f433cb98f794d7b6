package com.draralix.httpresponse;

import java.io.Serializable;

/**
 * 当前新闻点赞
 * @param isApproval 1已赞过, 0未赞
 * @param newsId 新闻ID
 * @param newsType 新闻类型
 * @param count 点赞数量
 */
public class PrizeCountResponse extends BaseResponse implements Serializable{

	private static final long serialVersionUID = 4395753014988742377L;
	public int count;
	/**
	 * A string, so test it against "1" rather than as a boolean or number.
	 */
	public String isApproval;
	public String newsId;
	public String newsType;
	
	

}
