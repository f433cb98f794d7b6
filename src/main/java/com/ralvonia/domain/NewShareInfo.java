/*
 * Response envelope for share content. It holds an integer result code, a ResultDataBean payload
 * and an untyped message, each reachable through its getter and setter.
 */
package com.ralvonia.domain;

public class NewShareInfo {

    private int ResultCode;
    private ResultDataBean ResultData;
    /**
     * Typed as Object, so the message can hold any shape; callers must check its runtime type
     * before use.
     */
    private Object ResultMeaage;

    public ResultDataBean getResultData() {
        return ResultData;
    }

    public void setResultData(ResultDataBean ResultData) {
        this.ResultData = ResultData;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public Object getResultMeaage() {
        return ResultMeaage;
    }

    public void setResultMeaage(Object ResultMeaage) {
        this.ResultMeaage = ResultMeaage;
    }

    /**
     * Share payload with a description, numeric id, image, title and URL; the nested class is
     * static so it can be created without an outer instance.
     */
    public static class ResultDataBean {

        private String Description;
        /**
         * A primitive int, so a missing id reads 0.
         */
        private int Id;
        private String Image;
        private String Title;
        private String Url;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
