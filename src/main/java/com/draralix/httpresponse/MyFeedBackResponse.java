/*
 * Holds the user's feedback entries, each with four strings: opinioncommont, replycomment,
 * finaldata and feedbacktype.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFeedBackResponse extends BaseResponse implements Serializable{
	public ArrayList<Datas> data;
	public static class Datas implements Serializable{
		public String opinioncommont;
		public String replycomment;
		public String finaldata;
		public String feedbacktype;
	}
}
