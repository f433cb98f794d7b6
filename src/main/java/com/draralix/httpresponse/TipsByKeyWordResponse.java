/*
 * Carries keyword search suggestions as a list of Tip entries, each holding one result string.
 */
package com.draralix.httpresponse;

import java.util.ArrayList;

public class TipsByKeyWordResponse extends BaseResponse {

	public ArrayList<Tip> info;

	public TipsByKeyWordResponse() {
	}

	public class Tip {
		public String searchResult; // 搜索结果
	}
}
