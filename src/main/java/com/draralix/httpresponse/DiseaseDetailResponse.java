package com.draralix.httpresponse;

import java.io.Serializable;

/**
 * 疾病预防详细页
 */
public class DiseaseDetailResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = -5466260127801211626L;
	public Detail detail;
	public class Detail implements Serializable{
		/**
		 * Every field defaults to "", so a missing section shows as empty rather than null.
		 */
		public String subject = "";	//科室 Subject
		public String title = "";
		public String content = "";		//具体内容 Title
		public String symptom = "";		//症状表现 symptom
		public String check = "";	//检查 check
		public String treament = "";	//治疗 treatment
		public String prevention = "";		//预防 prevention
	}
}
