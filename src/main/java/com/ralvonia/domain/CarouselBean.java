/*
 * Carousel entry with a link, an image URL and a name. It is Serializable, so it can travel in an
 * Intent or Bundle.
 */
package com.ralvonia.domain;

import java.io.Serializable;

/**
 * 轮播图Bean
 */
public class CarouselBean implements Serializable {
    private String href;
    private String hrefImg;
    private String name;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getHrefImg() {
        return hrefImg;
    }

    public void setHrefImg(String hrefImg) {
        this.hrefImg = hrefImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
