/*
 * Gson model of the home page's hot-question answer: an int errorcode, the server's message and
 * info as a plain list of questions, each with an id, title and content.
 */
package com.draralix.httpresponse;

import java.util.List;

/**
 * 首页热门问题: {errorcode, errormsg, info: [...]}
 */
public class HomeHotQuestion {

    private int errorcode;
    private String errormsg;
    /**
     * Has no initializer, unlike the lists in HomeArticleInformation, so getInfo() returns null
     * when the answer has no info.
     */
    private List<InfoBean> info;

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
