/*
 * Maps a JSON object with "common" and "local" sections of tip texts. Each tip sits under a
 * numeric string key. Gson binds those keys to named fields through @SerializedName, because names
 * starting with a digit cannot be Java identifiers.
 */
package com.ralvonia.domain;

import com.google.gson.annotations.SerializedName;

public class InvoiceTipBean {

    private CommonBean common;
    private LocalBean local;

    public CommonBean getCommon() {
        return common;
    }

    public void setCommon(CommonBean common) {
        this.common = common;
    }

    public LocalBean getLocal() {
        return local;
    }

    public void setLocal(LocalBean local) {
        this.local = local;
    }

    public static class CommonBean {
        /**
         * Only these two keys are read from the common section; Gson skips any other key.
         */
        @SerializedName("100002")
        private String commonTip100002;
        @SerializedName("100003")
        private String commonTip100003;

        public String getCommonTip100002() {
            return commonTip100002;
        }

        public void setCommonTip100002(String commonTip100002) {
            this.commonTip100002 = commonTip100002;
        }

        public String getCommonTip100003() {
            return commonTip100003;
        }

        public void setCommonTip100003(String commonTip100003) {
            this.commonTip100003 = commonTip100003;
        }
    }

    public static class LocalBean {
        /**
         * The local keys have seven digits, unlike the six in CommonBean. Each annotation must
         * match the JSON key text exactly, or the field stays null.
         */
        @SerializedName("1000001")
        private String tip1000001;
        @SerializedName("1000002")
        private String tip1000002;

        public String getTip1000001() {
            return tip1000001;
        }

        public void setTip1000001(String tip1000001) {
            this.tip1000001 = tip1000001;
        }

        public String getTip1000002() {
            return tip1000002;
        }

        public void setTip1000002(String tip1000002) {
            this.tip1000002 = tip1000002;
        }
    }
}
