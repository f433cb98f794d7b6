/*
 * Holds the result of collecting an article: an integer error code, an error message and an
 * ArticleCollectionResultInfo payload, each kept in a public field with a matching getter and
 * setter.
 */
package com.ralvonia.healthtools.bean;

/**
 * 收藏文章
 */
public class ArticleCollectionResult {

    //收藏文章
    public String errormsg;
    public ArticleCollectionResultInfo info;
    public int errorcode;

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public ArticleCollectionResultInfo getInfo() {
        return info;
    }

    public void setInfo(ArticleCollectionResultInfo info) {
        this.info = info;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }
}
