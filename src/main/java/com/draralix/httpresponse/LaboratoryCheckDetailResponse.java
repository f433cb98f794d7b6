/*
 * Describes one lab check by name, brief and two more text fields, plus a nested AbnormalBean
 * holding three further text fields.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

public class LaboratoryCheckDetailResponse extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = 5942794991626920402L;
	
	public String name;
	public String brief;
	public String yiyi;
	public String normaldata;
	
	public AbnormalBean abnormal;
	
	public class AbnormalBean implements Serializable{
		public String di;
		public String gao;
		public String yangxing;
	}
	
	
}
