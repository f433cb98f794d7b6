/*
 * Returns lab search results as a plain list of strings, which stays null until set.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class LaboratorySearchDetailResponse extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = 1191945467146960716L;
	
	public ArrayList<String> list;
}
