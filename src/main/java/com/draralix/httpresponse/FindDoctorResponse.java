/*
 * Lists departments for finding a doctor; each entry has a name, department ID, group number, icon
 * and sort value.
 */
package com.draralix.httpresponse;

import java.util.ArrayList;

public class FindDoctorResponse extends BaseResponse{
	public ArrayList<DepartmentInfo> data;
	public class DepartmentInfo{
		/**
		 * 科室名字
		 */
		public String name;
		/**
		 * 科室ID
		 */
		public int departmentId;
		/**
		 * 分组编号
		 */
		public int id;
		/**
		 * 科室图标
		 */
		public String icon;
		/**
		 * Ordering value; this class itself does no sorting.
		 */
		public int sort;
	}
}
