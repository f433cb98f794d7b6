package com.jk.imlib.bean.ext;

/**
 * The app's data on a message (its content's extra, JSON): the consultation and its state, what a
 * tap does (actionType 1: open the doctor) and whether a coupon comes with it (couponReceive 1).
 */
public class MessageExt {

    private String askId;
    private int conversationStatus = -1;
    private int actionType;
    private int couponReceive;
    private String departmentName;

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public int getConversationStatus() {
        return conversationStatus;
    }

    public void setConversationStatus(int conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getCouponReceive() {
        return couponReceive;
    }

    public void setCouponReceive(int couponReceive) {
        this.couponReceive = couponReceive;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
