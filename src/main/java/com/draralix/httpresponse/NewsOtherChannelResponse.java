/*
 * Holds one news channel's feed in three lists: headline items, health top items and health
 * articles. The nested types match those in HealthHotResponse, except that HealthArticle here has
 * no date field and this class has no errorCode.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsOtherChannelResponse extends BaseResponse implements Serializable{
	public ArrayList<HeadLine> headlineList;		//头条图文
	public ArrayList<HealthTop> healthTopList;		//健康头条
	public ArrayList<HealthArticle> healthArticleList;	//健康文章
	
	public class HeadLine implements Serializable{
		public String title;
		public String url;
		public String pic;
		public String content;
		public String newsNum;
		public String type;
	}
	
	public class HealthTop implements Serializable{
		public String title;
		public String url;
		public String pic;
	}
	
	public class HealthArticle implements Serializable{
		public int itemType;
		public String title;
		public String content;
		public String url;
		public String pic;
		public ArrayList<String> imageUrlList;	//多张图片URL
		public int newsNum;
		public String type;
	}
}
