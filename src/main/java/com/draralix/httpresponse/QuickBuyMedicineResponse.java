/*
 * Groups symptom items by category. Each category has a pinyin string, a name and a list of items,
 * and each item has an ID, name and picture name.
 */
package com.draralix.httpresponse;

import java.util.ArrayList;

public class QuickBuyMedicineResponse extends BaseResponse{
	public ArrayList<QuickBuyMedicineBean> data;
	
	public class QuickBuyMedicineBean{
		
		public String pinyin;
		public String categoryName;
		public ArrayList<symptomNameBean> symptomName;
		
		public class symptomNameBean{
			
			public int itemID;
			public String itemName;
			public String picName;
		}
	}
}
