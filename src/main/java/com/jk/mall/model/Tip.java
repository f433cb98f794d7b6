/*
 * Holds a single search-result string.
 */
package com.jk.mall.model;

public class Tip{

    private String searchResult;

    public String getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(String searchResult) {
        this.searchResult = searchResult;
    }
}
