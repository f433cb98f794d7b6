/*
 * Read-only view of one doctor message: with no setters or constructor arguments, its fields can
 * only be filled by reflection, such as a JSON mapper; otherwise strings read null and sendTime
 * reads 0.
 */
package com.ralvonia.domain;

/**
 * 医嘱消息. sendTime is in milliseconds, 0 when unknown.
 */
public class AdviceMsgBean {
    private String doctorName;
    private String avatar;
    private String content;
    private long sendTime;
    private String educationDataName;

    public String getDoctorName() {
        return doctorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getEducationDataName() {
        return educationDataName;
    }
}
