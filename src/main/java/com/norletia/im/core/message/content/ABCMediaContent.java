package com.norletia.im.core.message.content;

/**
 * Content with a file: the local path until it is uploaded, then the URL (and a thumbnail).
 */
public class ABCMediaContent extends ABCMessageContent {

    private String filePath;
    private String thumbPath;
    private String url;
    private String thumbUrl;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
