/*
 * Lists possible diseases; each entry is an ID and a name, both defaulting to empty strings rather
 * than null.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class PossibleDiseaseResponse extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = 3179641400768297648L;
	
	public ArrayList<PossibleDiseaseList> list;
	
	public class PossibleDiseaseList implements Serializable{
		public String id = "";
		public String name = "";
	}
}
