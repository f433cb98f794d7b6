/*
 * Plain holder for one information item: a numeric id, title, description, a picture URL and a
 * detail link.
 */
package com.ralvonia.domain;

public class InfomationData {
	
	/**
	 * A primitive int, so an unset id reads 0 rather than null.
	 */
	private int id;
	
	private String infomationTitle;
	
	private String infomationDesc;
	
	private String infomation1PicUrl;
	
	private String detailUrl;

	public String getInfomationTitle() {
		return infomationTitle;
	}

	public void setInfomationTitle(String infomationTitle) {
		this.infomationTitle = infomationTitle;
	}

	public String getInfomationDesc() {
		return infomationDesc;
	}

	public void setInfomationDesc(String infomationDesc) {
		this.infomationDesc = infomationDesc;
	}

	public String getInfomation1PicUrl() {
		return infomation1PicUrl;
	}

	public void setInfomation1PicUrl(String infomation1PicUrl) {
		this.infomation1PicUrl = infomation1PicUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
