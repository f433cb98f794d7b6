/*
 * Holds order tracking data: the logistics company and express number, plus Infos entries that
 * each pair a processing time string with an action text.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderTrackResponse extends BaseResponse implements Serializable{

	private static final long serialVersionUID = -3241144108052997629L;
	/**
	 * 物流公司
	 */
	public String logisticsCompany;
	/**
	 * 物流单号
	 */
	public String expressNumber;
	/**
	 * 处理物流订单数组
	 */
	public ArrayList<Infos> infos;
	/**
	 * 每一条物流信息
	 */
	public class Infos implements Serializable{
		/**
		 * 处理时间
		 */
		public String time;
		/**
		 * 处理动作
		 */
		public String action;
	}
}
