/*
 * Wraps a list of SearchCheckKeyInfoLab entries in its lab field, exposed through a plain getter
 * and setter.
 */
package com.ralvonia.healthtools.bean;

import java.util.List;

/**
 * 搜索一个项目的关键字
 */
public class SearchCheckKeyInfo {

    //搜索一个项目的关键字
    public List<SearchCheckKeyInfoLab> lab;

    public List<SearchCheckKeyInfoLab> getLab() {
        return lab;
    }

    public void setLab(List<SearchCheckKeyInfoLab> lab) {
        this.lab = lab;
    }
}
