/*
 * Holds a department's doctors, each with an account ID, avatar, name, job title, post count,
 * section and specialty, all as strings.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartmentDoctorsResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = 4863726647304575308L;
	public ArrayList<DepartmentDoctorInfo> list;
	public class DepartmentDoctorInfo{
		/**
		 * accountId defaults to an empty string, while the other fields stay null when absent.
		 */
		public String accountId = "";
		public String avatar;	//头像
		public String doctorName;
		public String jobTitle;
		/**
		 * Kept as a string, so callers must parse it before doing any arithmetic.
		 */
		public String postCount;	//帖子数量
		public String section; //科室
		public String specialty;
	}
}
