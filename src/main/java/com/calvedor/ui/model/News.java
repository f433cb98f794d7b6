/*
 * Holds one article result as four text fields, read only through getters; nothing in the class
 * sets or changes them.
 */
package com.calvedor.ui.model;

/**
 * 搜索结果中的资讯: url opens the article.
 */
public class News {
    private String title;
    private String content;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
