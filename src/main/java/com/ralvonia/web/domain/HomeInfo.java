package com.ralvonia.web.domain;

/**
 * 首页轮播图: the image (hrefImg, a path under the image host), the web page it opens (href) or
 * an app link (url).
 */
public class HomeInfo {
    private String href;
    private String hrefImg;
    private String url;

    public String getHref() {
        return href;
    }

    public String getHrefImg() {
        return hrefImg;
    }

    public String getUrl() {
        return url;
    }
}
