/*
 * Holds one page of health test topics: the current page number, a topic total and the list of
 * HealthTestContentInfoTop entries.
 */
package com.ralvonia.healthtools.bean;

import java.util.List;

/**
 * 健康小测试详情列表
 */
public class HealthTestContentInfo {

    //健康小测试详情列表
    public int curpage;
    public int topictotal;
    /**
     * The setter stores the given list reference directly, so later changes to that list show
     * through getTopiclist.
     */
    public List<HealthTestContentInfoTop> topiclist;

    public int getCurpage() {
        return curpage;
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public int getTopictotal() {
        return topictotal;
    }

    public void setTopictotal(int topictotal) {
        this.topictotal = topictotal;
    }

    public List<HealthTestContentInfoTop> getTopiclist() {
        return topiclist;
    }

    public void setTopiclist(List<HealthTestContentInfoTop> topiclist) {
        this.topiclist = topiclist;
    }
}
