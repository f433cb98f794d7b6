/*
 * Carries one page of medicine search results together with its paging figures: the current page,
 * rows per page, total pages and total matching count. The four numbers are independent ints that
 * default to 0. Nothing here derives one from another, so 45 results at 10 rows per page only
 * reports 5 pages if totalPage was set to 5.
 */
package com.jk.mall.model;

import java.util.List;

public class MallSearchMedicine {

    private int currentPage;
    private int pageRow;
    private int totalPage;
    private int totalCount;
    /**
     * The products on this page; null until set.
     */
    private List<MallProduct> productResults;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageRow() {
        return pageRow;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public List<MallProduct> getProductResults() {
        return productResults;
    }

    public void setProductResults(List<MallProduct> productResults) {
        this.productResults = productResults;
    }

    /**
     * Lists every field, and printing productResults delegates to the list's toString, which in
     * turn calls toString on each MallProduct.
     */
    @Override
    public String toString() {
        return "MallSearchMedicine{" +
                "currentPage=" + currentPage +
                ", pageRow=" + pageRow +
                ", totalPage=" + totalPage +
                ", totalCount=" + totalCount +
                ", productResults=" + productResults +
                '}';
    }
}
