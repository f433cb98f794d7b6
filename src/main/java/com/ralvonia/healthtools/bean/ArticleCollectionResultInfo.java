/*
 * Carries a single integer, newcode, as the info payload of ArticleCollectionResult, with a plain
 * getter and setter.
 */
package com.ralvonia.healthtools.bean;

/**
 * 收藏文章
 */
public class ArticleCollectionResultInfo {
    //收藏文章
    public int newcode;

    public int getNewcode() {
        return newcode;
    }

    public void setNewcode(int newcode) {
        this.newcode = newcode;
    }
}
