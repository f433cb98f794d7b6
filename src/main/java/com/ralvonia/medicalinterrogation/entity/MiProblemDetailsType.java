package com.ralvonia.medicalinterrogation.entity;

/**
 * State of an ask as the question detail screen shows it, by the server's conStatus.
 * MiProblemDetailsActivity switches on the ordinal, so the order of the constants is fixed.
 */
public enum MiProblemDetailsType {
    //问题已提交
    QUESTION_SUBMITTED(1),
    //医生已接诊
    DOCTOR_ADMITTED(5),
    //复诊中
    RETURN_VISIT(9),
    //医生未接诊，已取消
    DOCTOR_NOT_RECEIVE_TREATMENT(4),
    //超时未支付，已取消
    PAID_CONSULTATION_NOT_PAID(12),
    //问诊已结束
    CONSULTATION_ENDED(6),
    //复诊已结束
    RETURN_VISIT_ENDED(10),
    //待支付
    PAID_CONSULTATION_TO_BE_PAID(0),
    //付费问诊已取消
    PAID_CONSULTATION_CANCELED(11),
    //接诊后取消
    PAID_CONSULTATION_RETURNING_CANCEL(13),
    //已转出
    TRANSFERRED_OUT(3),
    //复诊已转出
    RETURN_VISIT_TRANSFERRED_OUT(14),
    //已评价
    CONSULTATION_EVALUATED(7),
    //无状态
    NONE(-1);

    private final int value;

    MiProblemDetailsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The state for a conStatus; NONE for a number that is none of them.
     */
    public static MiProblemDetailsType valueOf(int value) {
        for (MiProblemDetailsType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}
