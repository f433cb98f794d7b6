/*
 * Holds a list of department question entries plus the current page number; each entry has a
 * title, answer, creation date, name, section and picture.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartmentAskingResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = 4863726647304575308L;
	public ArrayList<DepartmentAskingInfo> list;
	public int currentpage;
	/**
	 * id defaults to an empty string, while the other fields stay null when unset.
	 */
	public class DepartmentAskingInfo{
		public String id = "";
		public String answer;
		public String creationDate;
		public String name;
		public String section; //科室
		public String title;
		public String pic;
	}
}
