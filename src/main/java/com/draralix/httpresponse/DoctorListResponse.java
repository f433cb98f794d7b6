/*
 * Holds a total count and a list of doctors; each DoctorInfo entry has the same fields as
 * DoctorDetailsResponse.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class DoctorListResponse extends BaseResponse implements Serializable{
	public int total;
	public ArrayList<DoctorInfo> list;
	/**
	 * Static nested and Serializable, so entries can be created and serialized without an
	 * enclosing response instance.
	 */
	public static class DoctorInfo implements Serializable{
		public int userId;
		public String realName;
		public String headImg;
		public String doctorTitle;
		public String hospitalName;
		public int departmentId;
		public String departmentName;
		public String introduce;
		/**
		 * 擅长
		 */
		public String skill;
		/**
		 * 就诊人数
		 */
		public int visitNumber;
		public int askFee;
		/**
		 * 注销标示0:正常,1:注销
		 */
		public int isLogout;
	}
}
