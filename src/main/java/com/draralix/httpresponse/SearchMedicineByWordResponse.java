/*
 * Holds keyword search results: the total count and page count as strings, and productBean entries
 * with code, prices, picture, name, size, manufacturer, prescription type and platform ID.
 */
package com.draralix.httpresponse;

import java.util.ArrayList;

public class SearchMedicineByWordResponse extends BaseResponse{
	public String totalcount;
	public String totalpager;
	public ArrayList<productBean> productResults;
	
	public static class productBean{
		
		/**
		 * 优惠活动标识0为无优惠，4为新优惠 6为云南白药活动
		 */
		public String emark;
		public String productCode;
		public String productMarketPrice;
		public String productPic;
		public String productName;
		public String productSize;
		public String manufacturer;
		public String ourPrice;
		/**
		 * The only int field in productBean; this class does not define its codes.
		 */
		public int prescriptionType;
		public String platformId;
	}
}
