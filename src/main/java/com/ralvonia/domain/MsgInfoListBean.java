/*
 * Read-only page of messages filled by reflection; getList returns null if the list was never
 * filled.
 */
package com.ralvonia.domain;

import java.util.List;

/**
 * 续方/优惠消息列表, one page.
 */
public class MsgInfoListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String subject;
        private String title;
        private String content;
        /** milliseconds as text */
        private String effectiveTime;

        public String getSubject() {
            return subject;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Parse with Long.parseLong before comparing; as text, "999" sorts after "1000".
         */
        public String getEffectiveTime() {
            return effectiveTime;
        }
    }
}
