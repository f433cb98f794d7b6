/*
 * Pairs a count label with the list of evaluations shown beneath it, both mutable.
 */
package com.ralvonia.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生主页的用户评价: count 为显示的文字 (如 "用户评价(12)"), 以及逐页追加的评价.
 */
public class AskDoctorAnswerUserAssess {
    private String count;
    /**
     * Initialised empty and handed out by reference, so rows appended through
     * getUserAssessChildList accumulate here; setUserAssessChildList swaps in whatever list is
     * given.
     */
    private List<AskDoctorAnswerUserAssessChild> userAssessChildList = new ArrayList<AskDoctorAnswerUserAssessChild>();

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<AskDoctorAnswerUserAssessChild> getUserAssessChildList() {
        return userAssessChildList;
    }

    public void setUserAssessChildList(List<AskDoctorAnswerUserAssessChild> userAssessChildList) {
        this.userAssessChildList = userAssessChildList;
    }
}
