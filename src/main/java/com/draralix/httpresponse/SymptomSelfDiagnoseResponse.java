/*
 * Wraps a symptom self-diagnosis reply in an Info object whose list holds SymptomList entries.
 * Each entry has id, title, description, content, answer name and picture.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SymptomSelfDiagnoseResponse extends BaseResponse implements
		Serializable {
	private static final long serialVersionUID = 1068853791581033072L;
	/**
	 * Null until assigned. Readers must reach the list through info, then info.list, and both may
	 * be unset.
	 */
	public Info info;

	public class Info implements Serializable {
		public ArrayList<SymptomList> list;

		public class SymptomList implements Serializable {
			public String id;
			public String title ;
			public String description ;
			public String content ;
			public String answername ;
			public String pic ;
			/**
			 * Blanks each field to "" so an entry read with missing data shows empty text.
			 */
			public SymptomList() {
				this.id = "";
				this.title = "";
				this.description = "";
				this.content = "";
				this.answername = "";
				this.pic = "";
			}
		}
	}
}
