package com.ralvonia.domain;

import java.util.List;

/**
 * 分页数据: one page of items and the total count of all pages.
 */
public class DividePage<T> {
    private int total;
    private List<T> list;

    public int getTotal() {
        return total;
    }

    public List<T> getList() {
        return list;
    }
}
