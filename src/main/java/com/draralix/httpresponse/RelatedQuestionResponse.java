package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds related questions inside an InfoBean, whose list has entries with content, section, title,
 * group ID, creation time and picture.
 */
public class RelatedQuestionResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = 4863726647304575308L;
	public InfoBean info;
	public class InfoBean implements Serializable{
		/**
		 * type and keyword are private and have no accessors, so code outside
		 * RelatedQuestionResponse cannot read them.
		 */
		private int type;
		private String keyword;
		public ArrayList<RelatedQuestionInfo> list;
	}
	public class RelatedQuestionInfo implements Serializable {
		public String content;
		public String section;
		public String id = "";
		public String title;
		public int cid;		//分组的ID
		public String createtime;
		public String pic;
	}
}
