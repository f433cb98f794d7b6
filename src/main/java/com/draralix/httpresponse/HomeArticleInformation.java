/*
 * Gson model of the home page's article answer: an int errorcode, the server's message, and info
 * holding two lists, headlines and health articles. Each item has a title, link, picture and text,
 * and health articles add a date and a news count. The class does not extend BaseResponse, so it
 * has no isSuccess and a caller compares getErrorcode() with 0 itself.
 */
package com.draralix.httpresponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯: {errorcode, errormsg, info: {headlineList, healthArticleList}}
 */
public class HomeArticleInformation {

    /**
     * Read as an int, so an answer without an errorcode leaves 0, which looks the same as success.
     */
    private int errorcode;
    private String errormsg;
    private InfoBean info;

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Both lists start empty, so when info lacks one of the keys its getter returns an empty
         * list rather than null. getInfo() itself is still null when the answer has no info.
         */
        private List<HeadlineListBean> headlineList = new ArrayList<>();
        private List<HealthArticleListBean> healthArticleList = new ArrayList<>();

        public List<HeadlineListBean> getHeadlineList() {
            return headlineList;
        }

        public List<HealthArticleListBean> getHealthArticleList() {
            return healthArticleList;
        }

        public static class HeadlineListBean {
            private String title;
            private String url;
            private String pic;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getPic() {
                return pic;
            }

            public String getContent() {
                return content;
            }
        }

        public static class HealthArticleListBean {
            private String title;
            private String content;
            private String url;
            private String pic;
            private String date;
            /**
             * Stays 0 when an article entry carries no newsNum.
             */
            private int newsNum;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }

            public String getPic() {
                return pic;
            }

            public String getDate() {
                return date;
            }

            public int getNewsNum() {
                return newsNum;
            }
        }
    }
}
