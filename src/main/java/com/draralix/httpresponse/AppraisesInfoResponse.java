/*
 * Holds appraisal records. The total count sits beside a list of AppraisesInfo entries, and each
 * entry links a patient, doctor, question and talk session to a comment, status and creation time.
 */
package com.draralix.httpresponse;

import java.util.ArrayList;

/**
 * 采纳列表
 * 
 */
public class AppraisesInfoResponse extends BaseResponse{
    /**
     * Count reported beside the list; nothing in this class ties it to list.size().
     */
    public int total;
    public ArrayList<AppraisesInfo> list;
    /**
     * Non-static inner class, so an instance can only be built through an enclosing
     * AppraisesInfoResponse.
     */
    public class AppraisesInfo{
        /**
         * 回答类型
         */
        public String appraiseType;
        /**
         * 评论内容
         */
        public String content;
        /**
         * 创建时间
         */
        public String createTime;
        /**
         * 病人ID
         */
        public String customerId;
        /**
         * 病人姓名
         */
        public String customerName;
        /**
         * 医生ID
         */
        public String doctorId;
        /**
         * 问题ID
         */
        public String questionId;
        /**
         *病人性别
         */
        public int sex;
        /**
         * 评价状态
         */
        public String status;
        /**
         * 会话ID
         */
        public String talkId;
    }
}
