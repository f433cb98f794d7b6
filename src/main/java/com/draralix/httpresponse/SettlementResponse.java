/*
 * Models an order settlement reply: the receiver address, a list of per-shop Product groups (each
 * holding BusinessGoods lines and their Gifts), coupon entries, and totals. The constructor sets
 * each top-level String to "" so readers see empty text rather than null. priductLists and
 * couponActive stay null until a list is assigned. The nested types are inner, not static,
 * classes, so each instance is bound to an instance of the class enclosing it.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SettlementResponse extends BaseResponse {

	private static final long serialVersionUID = 7531035227903595669L;
	/**
	 * Per-shop groups. Unlike the String fields, this list is null after construction until one is
	 * assigned.
	 */
	public ArrayList<Product> priductLists;
	public String carGoodsIds;
	public String addressOrderId;
	public String receiverName;
	public String receiverAddress;
	public String receiverPhone;
	public boolean isDefault; // 是否是默认收货地址
	public ArrayList<CouponItem> couponActive; // 免邮费分类列表
	public String totalCount;
	public String payValue;
	public String sendValue;
	public String isOnlinePay;

	public SettlementResponse() {
		carGoodsIds = "";
		addressOrderId = "";
		receiverName = "";
		receiverAddress = "";
		receiverPhone = "";
		totalCount = "";
		payValue = "";
		sendValue = "";
		isOnlinePay = "";
	}

	/**
	 * Inner class, so creating one outside SettlementResponse needs an enclosing instance, e.g.
	 * response.new Product().
	 */
	public class Product implements Serializable {

		private static final long serialVersionUID = -8917853051004444731L;
		public int businessProductCount;
		public int businessSelectProductCount; // 已选择产品数量
		public String businessId;
		public String businessName;
		public String businessPlatformId; // 非自营时标识
		/**
		 * Shop amounts are numeric here (long totals, int postage), while ShoppingCartResponse
		 * carries the same names as Strings. An unset value reads 0.
		 */
		public long businessTotalDiscount; // 店铺优惠金额
		public long businessTotalPrice; // 店铺产品合计金额
		public int businessPostCost; // 邮费
		public ArrayList<BusinessGoods> businessGoodsList;
		public String businessPaymentType;
		public String billHead;
		public String remarkInfo;
		public boolean isItemSelected;

		/**
		 * Only billHead and remarkInfo are blanked. businessId, businessName and the other Strings
		 * stay null, and isItemSelected starts true so a new group counts as selected.
		 */
		public Product() {
			billHead = "";
			remarkInfo = "";
			isItemSelected = true;
			// 初始化已选中
		}

		public class BusinessGoods implements Serializable {

			private static final long serialVersionUID = -7324870353085109171L;
			public String productPic;
			public String productId;
			public String productName;
			public String productPrice;
			public String productNum;
			public String productSize;

			public ArrayList<Gifts> gifts;

			public String productCode;
			public String productLeft;
			public String productImageUrl;
			public String marketPrice;
			public String ourPrice;
			public String packing;
			public String productObainWay;
			public String productMarketPrice;
			public String eMark;// 产品标识

			public boolean isItemSelected;
			public String iShopCart;

			/**
			 * Starts selected. Every String field, iShopCart included, stays null until set.
			 */
			public BusinessGoods() {
				isItemSelected = true;
			}

			public class Gifts implements Serializable {

				private static final long serialVersionUID = 1055876378291530813L;
				public String addressId;
				public String productCode;
				public String productName;
				public String codeTotal;
				public String Number;
				public String pCode;
				public String ShopCartType;
				public String eMark;
				public String iShopCart;
				public String mark;
			}
		}
	}

	/**
	 * Coupon entry with public fields and matching getters and setters, so both paths read and
	 * write the same value. Its int fields (coupon, cCode, minConsum, couponRangeType) default to
	 * 0.
	 */
	public class CouponItem implements Serializable {
		public int coupon;
		public String couponUseType;
		public String couponId;

		public String couponType;

		public int getCoupon() {
			return coupon;
		}

		public void setCoupon(int coupon) {
			this.coupon = coupon;
		}

		public String getCouponUseType() {
			return couponUseType;
		}

		public void setCouponUseType(String couponUseType) {
			this.couponUseType = couponUseType;
		}

		public String getCouponId() {
			return couponId;
		}

		public void setCouponId(String couponId) {
			this.couponId = couponId;
		}

		public String getCouponType() {
			return couponType;
		}

		public void setCouponType(String couponType) {
			this.couponType = couponType;
		}

		public String getUseRange() {
			return useRange;
		}

		public void setUseRange(String useRange) {
			this.useRange = useRange;
		}

		public String useRange;

		public int getcCode() {
			return cCode;
		}

		public void setcCode(int cCode) {
			this.cCode = cCode;
		}

		public int getMinConsum() {
			return minConsum;
		}

		public void setMinConsum(int minConsum) {
			this.minConsum = minConsum;
		}

		public int getCouponRangeType() {
			return couponRangeType;
		}

		public void setCouponRangeType(int couponRangeType) {
			this.couponRangeType = couponRangeType;
		}

		public String getUsefulTime() {
			return usefulTime;
		}

		public void setUsefulTime(String usefulTime) {
			this.usefulTime = usefulTime;
		}

		public int cCode;

		public int minConsum;

		public int couponRangeType;

		public String usefulTime;
	}
}
