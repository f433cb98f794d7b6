/*
 * Holds one symptom's detail text, such as department, summary, diagnosis, diet, prevention and
 * causes, as Strings on top of BaseResponse.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

public class SymptomDetailResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = -2809110774884320927L;
	public String department;
	public String namecn;
	public String summarize;
	public String diagnoses;
	public String foodtreat;
	public String prevent;
	public String differential;
	public String pathogeny;

	/**
	 * Blanks every field to "" so a reply missing a section reads as empty text, not null.
	 */
	public SymptomDetailResponse() {
		this.department = "";
		this.namecn = "";
		this.summarize = "";
		this.diagnoses = "";
		this.foodtreat = "";
		this.prevent = "";
		this.differential = "";
		this.pathogeny = "";
	}
}
