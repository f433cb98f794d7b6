/*
 * Lists a patient's doctors: each Data entry pairs a patient ID with a doctor ID and that doctor's
 * name, title, hospital, department and head image.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ListDoctorResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = 2240241046211238138L;
	public ArrayList<Data> data;
	public static class Data implements Serializable{
		public String patientId;
		public String realName;
		public String doctorTitle;
		public String hospitalName;
		public String departmentName;
		public String headImg;
		public String doctorId;	
	}
}
