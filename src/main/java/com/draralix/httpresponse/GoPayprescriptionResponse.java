/*
 * Holds a prescription ID and its drug lines. Each line has a product ID, name, specification,
 * usage, original and current price, quantity and remarks, all as strings.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class GoPayprescriptionResponse implements Serializable{
	public String preId;
	public ArrayList<PrescriptionCls> Prescription; 
	public static class PrescriptionCls implements Serializable{
		public String productId;
		public String medicetionName;
		public String specification;
		public String useVoid;
		public String originalPrice;
		public String currentPrice;
		public String quantity;
		public String remarks;
	}
}
