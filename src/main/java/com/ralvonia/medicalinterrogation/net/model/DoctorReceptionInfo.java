/*
 * Holds a header row of time slots and a list of reception flags. Both lists and all nested values
 * can only be read.
 */
package com.ralvonia.medicalinterrogation.net.model;

import java.util.List;

/**
 * 医生近两天的接诊时间：表头为各时段，codes 按天依次列出每个时段是否接诊
 */
public class DoctorReceptionInfo {
    private List<TitleRow> titleRow;
    private List<Code> codes;

    public List<TitleRow> getTitleRow() {
        return titleRow;
    }

    public List<Code> getCodes() {
        return codes;
    }

    /**
     * Each header entry gives a slot name and its time range as text.
     */
    public static class TitleRow {
        private String titleName;
        private String timeScopeStr;

        public String getTitleName() {
            return titleName;
        }

        public String getTimeScopeStr() {
            return timeScopeStr;
        }
    }

    /**
     * Each Code carries one flag, which is false when not set.
     */
    public static class Code {
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }
    }
}
