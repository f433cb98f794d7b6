package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全部订单列表解析
 */
public class AllOrdersResponse extends BaseResponse implements Serializable{
	/**
	 * Fixed serial version, so stored instances still deserialize. The paging counters are strings
	 * and default to "", so a response without them reads as empty, never null. Callers must parse
	 * them before doing any arithmetic, and an empty value will not parse as a number.
	 */
	private static final long serialVersionUID = -279428968075934168L;
	/**
	 * 当前页数
	 */
	public String currentpage = "";
	/**
	 * 当前页行数
	 */
	public String pagerows = "";
	/**
	 * 总页数
	 */
	public String totalpager = "";
	/**
	 * 总行数
	 */
	public String totalcount = "";
	/**
	 * 订单列表
	 */
	public ArrayList<OrderLists> orderLists;
	/*
	 * 单个订单列表
	 */
	public static class OrderLists{
		/**
		 * 订单号
		 */
		public String orderId = "";
		/**
		 * 订单类型<br/>
		 * OrderType = 0 普通商品<br/>
		 * OrderType = 5为优惠套装<br/>
		 * 6是赠送套装，6没有状态
		 */
		public String orderType = "";
		/**
		 * 商品图片
		 */
		public String productPic = "";
		/**
		 * 订单状态 
			daifukuan = 1       待付款 
			daijianhuo= 2       待建货
			daifahuo = 3   		 待发货 
			yifahuo = 4 		已发货 
			yiwancheng = 5      完成交易 
			yiquxiao = 6        订单关闭
		 */
		public String orderState = "";
		/**
		 * 订单价格
		 */
		public String orderPrice = "";
		/**
		 * 商品数量
		 */
		public String totalNumber = "";
		/**
		 * 订单时间
		 */
		public String orderTime = "";
		/**
		 * 支付方式
		 * Cash on delivery = 1  货到付款 
		    Online payment = 2    在线支付
		 */
		public String paymentType = "";
		/**
		 * 优惠活动类型<br/>
		 *  普通商品为0<br/>
		 *  优惠套装和赠送套装需做相应处理<br/>
		 *  OrderType = 0之外的都不符合A4文档线上商品的定义
		 */
		public String discountType = "";
		/**
		 * 物流跟踪号
		 */
		public String trackingNum = "";
		/**
		 * 订单来源 1.选择套装: 套装下单<br>
		2.选药找药：单个订单,点击加入查看 下单后为此状态.<br> 
		a)处方g
		b)药品<br>
		3.处方签 订单 : 可能为a)只有药品.<br>
		b)处方单.<br>
		c)只有化验.<br>
		d)药品化验.<br>
		e)化验缴费<br>
			4.购物车订单: 购物车结账<br> 无法区分a,b,c,d.<br>
			
		 */
		public int originType ;
	}
}
