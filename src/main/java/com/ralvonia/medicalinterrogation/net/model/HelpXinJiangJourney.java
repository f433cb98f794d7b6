/*
 * Holds one time span as two long values, start and end, plus a free-text remark; nothing here
 * checks that the end comes after the start.
 */
package com.ralvonia.medicalinterrogation.net.model;

public class HelpXinJiangJourney {

    private long startTime;
    private long endTime;
    private String remark;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
