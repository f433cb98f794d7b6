/*
 * Plain bean with a getter and setter for an image address and its title; Serializable, so it can
 * travel in an Intent or Bundle extra.
 */
package com.jk.mall.model;

import java.io.Serializable;

/**
 * 商品详情里的一张资质证明图片
 */
public class MallCertificateImage implements Serializable {

    private String imageUrl;//图片地址
    private String imageName;//证明名称

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
