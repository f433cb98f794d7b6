package com.draralix.httpresponse;

import java.util.ArrayList;

/**
 * 相关阅读
 */
public class RelatedReadResponse extends BaseResponse {
    public ArrayList<RelatedReadBean> info;

    public static class RelatedReadBean {
        public String title;
        public String url;
    }
}
