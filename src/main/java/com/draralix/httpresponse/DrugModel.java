/*
 * Serializable drug record with a product ID, a name and two prices stored as ints.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

public class DrugModel implements Serializable{
	
	private static final long serialVersionUID = -3489487797041238188L;
	
	public int marketPrice;//协议价
	public int ourPrice;//本站价格
	public int productId;
	public String productName;
}
