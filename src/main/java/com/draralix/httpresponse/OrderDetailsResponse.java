package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情解析
 * @return OrderType 订单类型 0为普通商品 1优惠套餐 6赠送套餐
 * */
public class OrderDetailsResponse extends BaseResponse implements Serializable{
	/**
	 * Fixed serial version; changing it breaks previously serialized instances.
	 */
	private static final long serialVersionUID = -564907092988368834L;
	/**
	 * Kept as a string, so compare it against text values such as "0", not ints.
	 */
	public String orderType;
	/**
	 * Stays null unless the response supplies it; check it before reading its fields.
	 */
	public OrderInfo orderinfo;
	/**
	 * Each Product has both productcode and productCode. They are separate fields differing only
	 * in case and may hold different values.
	 */
	public ArrayList<Product> priductLists;
	
	/**
	 * 订单具体信息
	 */
	public class OrderInfo  implements Serializable {
		/**
		 * 创建时间 
		 */
		public String createTime;
		/**
		 * 支付金额 
		 */
		public String payValue;
		/**
		 * 发票信息 
		 */
		public String invoice;
		/**
		 * 收货地址
		 */
		public String receiverAddress;
		/**
		 * 收货人名字 
		 */
		public String receiverName;
		/**
		 * 收货人电话号码 
		 */
		public String receiverPhone;
		/**
		 * 交易完成时间
		 */
		public String payTime;
		/**
		 * 交易关闭事件
		 */
		public String closeTime;
		/**
		 * 付款方式
		 */
		public String paymentType;
		/**
		 * 物流费用 
		 */
		public String transportValue;
		/**
		 * 支持建行优惠时返回（返回修改时需改请求类）<br>
		 * 此数值给出退款金额<br>
		 * 退款金额 = 建行优惠折扣 + 运费优惠折扣
		 */
		public String returnMoney;
		/**
		 * 产品数量
		 */
		public String totlaCount;
		/**
		 * 优惠活动种类
		 * 0为心通健康
		1为泰诺康
		2为挪威
		3为云南白药牙膏<br/>
		4新优惠置空
		 */
		public String discountType;
		/**
		 * 套装类型
		 */
		public String shopCartType;
		/**
		 * 卖家账号
		 */
		public String sellerId;
		/**
		 * 用于区分订单来源（退货）
		1.选择套装: 套装下单<br>
		2.选药找药：单个订单,点击加入查看 下单后为此状态.<br> 
		a)处方g
		b)药品<br>
		3.处方签 订单 : 可能为a)只有药品.<br>
		b)处方单.<br>
		c)只有化验.<br>
		d)药品化验.<br>
		e)化验缴费<br>
			4.购物车订单: 购物车结账<br>
		<br/>
		 */
		public int originType;
	}
	/**
	 * 订单下每个具体商品
	 */
	public class Product implements Serializable{
		/**
		 * 产品所属优惠活动标示<br/>
		 * 0是无优惠<br/>
		 * 心通为4<br/>
		 * 泰诺康为5<br/>
		 * 云南白药牙膏为6（新优惠送牙膏后需添加此字段，选药类不做解析）
		 */
		public String emark;
		/**
		 * 产品ID
		 */
		public String productId;
		/**
		 * 产品代码 n0232, n0633, p0005 ...
		 */
		public String productcode;
		/**
		 * 产品名称
		 */
		public String productName;
		/**
		 * 产品图片
		 */
		public String productPic;
		/**
		 * 单价<p>
		 * 此处的单价已包含优惠何处方哪一项优惠金额<br/>
		 * new优惠<b>无</b>处方优惠
		 */
		public String productPrice;
		/**
		 * 市场价格
		 */
		public String productMarketPrice;
		/**
		 * 规格
		 */
		public String productSize;	
		/**
		 * 产品代码
		 */
		public String productCode; 
		/**
		 * 产品数量
		 */
		public String productNum;
		/**
		 * Stays null unless set; check it before iterating.
		 */
		public ArrayList<Gifts> gifts;
		/**
		 * 赠品
		 */
		public class Gifts implements Serializable{
			/**
			 * 赠送商品名称
			 */
			public String ProductName;
			/**
			 * 赠送商品数量,共同购买商品数量
			 */
			public String ProductNum;
			/**
			 * 赠送商品代码，一般为0不用解析
			 */
			public String ProductCode;
		}
	}
}
