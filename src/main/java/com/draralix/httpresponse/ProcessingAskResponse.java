/*
 * Returns the state of a consultation being processed: its ID, the archive, patient and doctor
 * identities, fee, both tips and the bind flag. conStatus starts at -1, the documented not-started
 * value. A response that lacks it therefore reads as not started, not as 0, which means
 * unprocessed.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

/**
 * 保存咨询应答
 */
public class ProcessingAskResponse extends BaseResponse implements Serializable{
    private static final long serialVersionUID = 5230358365310341589L;

    /**
     * 咨询单主键Id
     */
    public int id;
    /**
     * 档案Id
     */
    public String archiveId;
    /**
     * 用户ID
     */
    public String patientId;
    /**
     * 医生Id
     */
    public int doctorId;
    /**
     * 用户名
     */
    public String patientName;
    /**
     * 医生姓名
     */
    public String doctorName;
    /**
     * 用户Tip
     */
    public String patientTip;
    /**
     * 医生Tip
     */
    public String doctorTip;
    /**
     * 咨询费用
     */
    public int askFee;
    /**
     * 会话状态-1 未发起，0 未处理，1 处理中，2驳回，3资料不完善,4挂起
     */
    public int conStatus = -1;
    /**
     * 用户是否绑定医生
     */
    public boolean patientIsBindDoctor;
}
