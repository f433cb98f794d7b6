/*
 * Mutable holder for a doctor's id, name and picture together with that doctor's answers; the list
 * getter returns the stored list itself, so callers add each page to it in place.
 */
package com.ralvonia.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生主页的回答列表: 医生的账号、姓名、头像, 以及逐页追加的回答.
 */
public class AskDoctorAnswerBean {
    private String doctorId;
    private String doctorName;
    private String handerPic;
    /**
     * Starts empty so appending works without a null check; setAnswerBeanChindList replaces the
     * reference with whatever is given, including null.
     */
    private List<AskDoctorAnswerBeanChind> answerBeanChindList = new ArrayList<AskDoctorAnswerBeanChind>();

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHanderPic() {
        return handerPic;
    }

    public void setHanderPic(String handerPic) {
        this.handerPic = handerPic;
    }

    public List<AskDoctorAnswerBeanChind> getAnswerBeanChindList() {
        return answerBeanChindList;
    }

    public void setAnswerBeanChindList(List<AskDoctorAnswerBeanChind> answerBeanChindList) {
        this.answerBeanChindList = answerBeanChindList;
    }
}
