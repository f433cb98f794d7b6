/*
 * Models the shopping cart reply: a list of per-shop AllGoods groups, each holding BusinessGoods
 * lines with optional Gifts, plus a free-shipping tip and a first-order flag. Every amount and
 * count here is a String, unlike the numeric shop totals in SettlementResponse. No constructor
 * blanks these Strings, so unset fields read null. The nested types are inner classes, so each
 * needs an enclosing instance.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingCartResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 4121077051448604943L;

	/**
	 * Null until assigned; the class declares no constructor that fills it.
	 */
	public ArrayList<AllGoods> allGoodsLists;
	public String sendTips; // 提示全场满多少包邮
	public String isFirstOrder; // "0"：不是 “1”：是首单

	/**
	 * A shop group. Its selection flag is true at construction, so a new group counts as selected
	 * before any line is inspected.
	 */
	public class AllGoods implements Serializable {
		public String businessId;
		public String businessName;
		public String businessPlatformId; // 非自营时标识
		public String businessTotalDiscount; // 店铺优惠金额
		public String businessTotalPrice; // 店铺产品合计金额
		public String businessPostCost; // 邮费
		public String businessSelectProductCount; // 已选择产品数量
		public String businessProductCount;
		public ArrayList<BusinessGoods> businessGoodsList;
		public String businessPaymentType;
		public boolean isItemSelected;

		public AllGoods() {
			isItemSelected = true; // 初始化已选中
		}

		/**
		 * One cart line. Stock, prices and quantity are all kept as text, so arithmetic needs
		 * parsing first.
		 */
		public class BusinessGoods implements Serializable {
			public String productId;
			public String productName;
			public String productNum;
			public String productPrice;

			public ArrayList<Gifts> gifts; // 赠品

			public String productCode;
			public String productLeft; // 剩余库存
			public String productImageUrl;
			public String productPic;
			public String marketPrice;
			public String ourPrice;
			public String packing;
			public String productObainWay; // 0：整件，1：散件
			public String productMarketPrice; // 成本价
			public String productSize; // 产品规格
			public String eMark; // 产品标识

			public boolean isItemSelected;
			public String iShopCart;

			public BusinessGoods() {
				isItemSelected = true; // 初始化已选中
			}

			public class Gifts implements Serializable {

				private static final long serialVersionUID = 1055876378291530813L;
				public String addressId;
				public String productCode;
				public String productName;
				public String codeTotal;
				public String Number;
				public String pCode;
				public String ShopCartType; // 产品属性 1：处方药 2：OTC 3：保健品 4：医疗器械 8：赠品
				public String eMark;
				public String iShopCart;
				public String mark;
			}
		}
	}
}
