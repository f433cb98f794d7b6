/*
 * Wraps a list of PrescriptionSignResponse objects in pageResult, which stays null until set.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class PrescriptionSignListResponse extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = 788066080773266146L;

   /**
    * 返回数据
    */
   public ArrayList<PrescriptionSignResponse> pageResult;
}
