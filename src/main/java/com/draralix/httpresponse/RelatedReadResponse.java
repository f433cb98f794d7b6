/*
 * Related reading list: callers reach the items through info.list, and either level is null when
 * the answer leaves it out.
 */
package com.draralix.httpresponse;

import java.util.ArrayList;

/**
 * 相关阅读: info {list: [{title, url}]}
 */
public class RelatedReadResponse extends BaseResponse {
    public Info info;

    public static class Info {
        public ArrayList<RelatedReadBean> list;
    }

    public static class RelatedReadBean {
        public String title;
        public String url;
    }
}
