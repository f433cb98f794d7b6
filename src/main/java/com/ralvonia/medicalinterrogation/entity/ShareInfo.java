/*
 * Carries the title, content, head image and link used for sharing. Each of the four string fields
 * has a getter and a setter that store any value, null included, without checks.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * 分享信息
 */
public class ShareInfo {
    private String title;
    private String content;
    private String headImg;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
