/*
 * Holds the IDs returned after adding an address: the new address ID and its province, city and
 * area IDs, all as strings.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

/**
 * 添加新地址结果数据解析
 */
public class AddressAddResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = 4843466971951508154L;
	
	/**
	 * 地址ID
	 */
	public String addressId;
	/**
	 * 省份代码
	 */
	public String provinceId;
	/**
	 * 市ID
	 */
	public String cityId;
	/**
	 * 区域ID
	 */
	public String areaId;
}
