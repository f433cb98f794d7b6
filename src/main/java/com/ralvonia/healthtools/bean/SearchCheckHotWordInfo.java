/*
 * Wraps a list of SearchCheckHotWordInfoLabor entries in its labor field, exposed through a plain
 * getter and setter.
 */
package com.ralvonia.healthtools.bean;

import java.util.List;

/**
 * 搜索一个症状的检查项目
 */
public class SearchCheckHotWordInfo {

    //搜索一个症状的检查项目
    public List<SearchCheckHotWordInfoLabor> labor;

    public List<SearchCheckHotWordInfoLabor> getLabor() {
        return labor;
    }

    public void setLabor(List<SearchCheckHotWordInfoLabor> labor) {
        this.labor = labor;
    }
}
