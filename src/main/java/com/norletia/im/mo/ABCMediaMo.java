package com.norletia.im.mo;

/**
 * Answer of a media upload: where the file can be fetched.
 */
public class ABCMediaMo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
