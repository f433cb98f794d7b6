/*
 * A plain holder for one row of the news list. It has a getter and a setter for each field except
 * healthHeadCategoryName, which has only a getter.
 */
package com.calvedor.bean;

import java.util.List;

/**
 * 资讯列表的一行. type: 0 头条, 1 纯文本, 2 单图, 3 多图.
 */
public class NewsBean {

    /**
     * Which row layout applies: 0, 1, 2 or 3, as listed in the class comment.
     */
    private int type;
    private String title;
    private String imgUrl;
    private String herfUrl;
    /**
     * A list of image addresses, next to the single imgUrl.
     */
    private List<String> moreImgUrlList;
    private int viewCount;
    /**
     * Unlike type, this one is a String.
     */
    private String newsType;
    private String time;
    private String healthHeadCategoryName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHerfUrl() {
        return herfUrl;
    }

    public void setHerfUrl(String herfUrl) {
        this.herfUrl = herfUrl;
    }

    public List<String> getMoreImgUrlList() {
        return moreImgUrlList;
    }

    public void setMoreImgUrlList(List<String> moreImgUrlList) {
        this.moreImgUrlList = moreImgUrlList;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * With no setter in this class, the field keeps whatever value the code that builds the bean
     * writes into it directly; otherwise it stays null.
     */
    public String getHealthHeadCategoryName() {
        return healthHeadCategoryName;
    }
}
