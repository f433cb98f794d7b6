/*
 * Builds a title-and-link item from either of two response element types, copying only those two
 * strings; there are no setters, so fields are assigned only inside valueOf.
 */
package com.ralvonia.domain;

import com.draralix.httpresponse.HomeArticleInformation;

/**
 * 首页健康头条: one title of the switching headline line and the article it opens.
 */
public class HeadLine {
    private String title;
    private String url;

    public static HeadLine valueOf(HomeArticleInformation.InfoBean.HeadlineListBean bean) {
        HeadLine headLine = new HeadLine();
        headLine.title = bean.getTitle();
        headLine.url = bean.getUrl();
        return headLine;
    }

    /**
     * Same copy as the headline overload, so both sources yield one item type.
     */
    public static HeadLine valueOf(HomeArticleInformation.InfoBean.HealthArticleListBean bean) {
        HeadLine headLine = new HeadLine();
        headLine.title = bean.getTitle();
        headLine.url = bean.getUrl();
        return headLine;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
