/*
 * Carries the page to share: its title, description, URL and optional thumbnail, all set only by
 * the constructor; ThirdShareHelper requires just the URL to be non-empty.
 */
package com.jk.umeng.model;

/**
 * 分享的网页：标题、描述、链接和缩略图
 */
public class UmengShareWebEntity {

    private String title;
    private String description;
    private String webUrl;
    private ShareImage thumb;

    public UmengShareWebEntity(String title, String description, String webUrl, ShareImage thumb) {
        this.title = title;
        this.description = description;
        this.webUrl = webUrl;
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public ShareImage getThumb() {
        return thumb;
    }
}
