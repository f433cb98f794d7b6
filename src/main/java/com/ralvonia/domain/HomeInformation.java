/*
 * Turns either of two response element types into one row type holding title, summary, link,
 * picture, date and a count; fields are set only inside the valueOf factories.
 */
package com.ralvonia.domain;

import com.draralix.httpresponse.HomeArticleInformation;

/**
 * 首页健康资讯: one row of the health information list (the headline first, then articles).
 */
public class HomeInformation {
    private String title;
    private String content;
    private String url;
    private String pic;
    private String date;
    private int newsNum;

    /**
     * The headline overload copies four fields only, so its rows have date null and newsNum 0;
     * code reading them must handle both.
     */
    public static HomeInformation valueOf(HomeArticleInformation.InfoBean.HeadlineListBean bean) {
        HomeInformation information = new HomeInformation();
        information.title = bean.getTitle();
        information.content = bean.getContent();
        information.url = bean.getUrl();
        information.pic = bean.getPic();
        return information;
    }

    public static HomeInformation valueOf(HomeArticleInformation.InfoBean.HealthArticleListBean bean) {
        HomeInformation information = new HomeInformation();
        information.title = bean.getTitle();
        information.content = bean.getContent();
        information.url = bean.getUrl();
        information.pic = bean.getPic();
        information.date = bean.getDate();
        information.newsNum = bean.getNewsNum();
        return information;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }

    public String getDate() {
        return date;
    }

    /**
     * Zero both when an article reported zero and when the row came from a headline, so 0 alone
     * does not tell the source.
     */
    public int getNewsNum() {
        return newsNum;
    }
}
