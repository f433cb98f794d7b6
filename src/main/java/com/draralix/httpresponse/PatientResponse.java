/*
 * Returns a status string and the patient records. Each record's ID, name, sex and age default to
 * empty strings, and its isCurrentPatient flag starts false.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 历史患者关系
 * 
 */
public class PatientResponse extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = -1748527375435983050L;
	
	public ArrayList<PatientRecordInfo> data;
	public String status = "";
	
	public static class PatientRecordInfo implements Serializable{
		public boolean isCurrentPatient = false;
		public String id = "";
		public String name = "";
		public String sex = "";
		public String age = "";
	}
}
