/*
 * Holds a health news feed made of headline items and health articles, and each article can carry
 * several image URLs. Unlike the public list fields, errorCode is private and is read or written
 * only through its getter and setter.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthHotResponse extends BaseResponse implements Serializable{
	
    private int errorCode;
	
	public ArrayList<HeadLine> headlineList;		//头条图文
	public ArrayList<HealthArticle> healthArticleList;
	
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public class HeadLine implements Serializable{
		public String title;
		public String url;
		public String pic;
		public String content;
		public String newsNum;
		public String type;
	}
	
	public class HealthTop{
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
		/**
		 * newsNum is an int here, while HeadLine keeps its newsNum as a string.
		 */
		public int newsNum;
		public String date;
		public String type;
	}
}
