/*
 * Holds the user's saved addresses as a list of Info entries. Each entry has IDs and names for
 * province, city and area, a detail part and a whole address, the receiver, phone and postcode.
 * Two string flags mark default status and completeness. Every field starts as an empty string, so
 * an absent value reads as empty rather than null.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址管理结果数据解析
 */
public class ManagerAddressResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = -8746830822203285698L;
	
	public ArrayList<Info> info;
	
	public class Info implements Serializable{
		/**
		 * 地址ID
		 */
		public String addressId = "";
		/**
		 * 是否是默认地址<br>
		 * 1为默认地址<br>
		 * 空字符串表示不是默认地址
		 */
		public String isDefaultAddress = "";
		/**
		 * 收件人姓名
		 */
		public String recieverName = "";
		/**
		 * 描述地址<br>
		 * 省、市、区域后面的详细地址
		 */
		public String detailAddress = "";
		/**
		 * 整个地址
		 */
		public String wholeAddress = "";
		/**
		 * 联系方式
		 */
		public String contacePhone = "";
		/**
		 * 邮编
		 */
		public String postCode = "";
		/**
		 * 省份代码
		 */
		public String provinceId = "";
		/**
		 * 省份名称
		 */
		public String province = "";
		/**
		 * 城市代码
		 */
		public String cityId = "";
		/**
		 * 城市名称
		 */
		public String city = "";
		/**
		 * 区域代码
		 */
		public String areaId = "";
		/**
		 * 区域名称
		 */
		public String area = "";
		/**
		 * 判断地址信息是否完整
		 * 1为完整<br>
		 * 空字符为不完整
		 */
		public String isEdit = "";
	}

}
