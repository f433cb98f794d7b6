/*
 * Reports a result and a message, plus info entries that each pair an order ID and product ID with
 * an isRx flag kept as a string.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class IsRxResponse extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = -4555302810331533711L;
	
	public String result;
	public String msg;
	public ArrayList<Info> info;
	
	public static class Info implements Serializable{
		public String orderID;
		public String pid;
		public String isRx;
	}
	
}
