/*
 * Wraps a list of ConsultHistoryDetail entries; the list stays null until set.
 */
package com.ralvonia.domain;

import java.util.List;

public class ConsultHistoryList {

	private List<ConsultHistoryDetail> list;

	public List<ConsultHistoryDetail> getList() {
		return list;
	}

	public void setList(List<ConsultHistoryDetail> list) {
		this.list = list;
	}

}
