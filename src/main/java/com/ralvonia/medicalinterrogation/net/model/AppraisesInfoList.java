/*
 * Holds a list of a doctor's reviews and a total count. Each AppraisesInfo keeps the review fields
 * plus two local flags for expanding long text.
 */
package com.ralvonia.medicalinterrogation.net.model;

import com.ralvonia.core.account.entity.Sex;

import java.util.ArrayList;

/**
 * 医生的评价列表
 */
public class AppraisesInfoList {
    private ArrayList<AppraisesInfo> list;
    private int total;

    public ArrayList<AppraisesInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /**
     * 一条评价；needShowAll / showAll 只在本地记录内容是否需要“全文”展开
     */
    public static class AppraisesInfo {
        private String content;
        private String createTime;
        private String customerName;
        private int sex;
        private int starNum;
        private boolean needShowAll;
        private boolean showAll;

        public AppraisesInfo() {
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCustomerName() {
            return customerName;
        }

        /**
         * 评价人的性别（服务端 1 男 2 女）
         */
        public Sex getSex() {
            // The raw int is never exposed; each call converts it through Sex.setBjValue.
            return Sex.setBjValue(sex);
        }

        public int getStarNum() {
            return starNum;
        }

        /**
         * Stores any int, because no bound on the star count is enforced here.
         */
        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }

        public boolean isNeedShowAll() {
            return needShowAll;
        }

        /**
         * Nothing here derives this flag from the content; it holds whatever the caller last set.
         */
        public void setNeedShowAll(boolean needShowAll) {
            this.needShowAll = needShowAll;
        }

        public boolean isShowAll() {
            return showAll;
        }

        /**
         * Flips the expanded state on each call: false becomes true, and a second call makes it
         * false again.
         */
        public void switchShowAll() {
            showAll = !showAll;
        }
    }
}
