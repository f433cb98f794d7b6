/*
 * Read-only recommended-doctor record with no setters, so its nine strings are filled by
 * reflection and stay null when absent from the source.
 */
package com.ralvonia.domain;

/**
 * 推荐专家. The counts and the rate come as display text (askCount "128", goodAppraiseRate "98%").
 */
public class RecommendDoctor {
    private String userId;
    private String realName;
    private String headImg;
    private String departmentName;
    private String doctorTitle;
    private String hospitalName;
    private String skill;
    /**
     * Carries its percent sign, so numeric use means stripping "%" before parsing, e.g. "98%"
     * gives 98; appending another sign would show "98%%".
     */
    private String goodAppraiseRate;
    private String askCount;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getSkill() {
        return skill;
    }

    public String getGoodAppraiseRate() {
        return goodAppraiseRate;
    }

    public String getAskCount() {
        return askCount;
    }
}
