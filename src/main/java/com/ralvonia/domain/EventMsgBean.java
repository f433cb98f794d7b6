/*
 * Holds one event record with string fields for id, serial, name, description, status, start and
 * end times, create and update times, a list image, an H5 detail link and a list of cities. Every
 * time and the status are kept as unparsed strings, so callers must do any parsing or comparison
 * themselves.
 */
package com.ralvonia.domain;

import java.util.List;

public class EventMsgBean {
    private String listH5Url; //详情h5
    /**
     * Timestamps are plain strings; no format is enforced or checked here.
     */
    private String createTime;
    private String id;
    private String listImageUrl;
    private String sendActSn;
    private String updateTime;
    private String viewActDesc;
    private String viewActEndTime;
    private String viewActName;
    private String viewActStartTime;
    /**
     * The status is text, so checks must compare the exact string with equals.
     */
    private String viewActStatus;
    /**
     * There is no empty default; this stays null until a list is set.
     */
    private List<String> cityList;

    public String getListH5Url() {
        return listH5Url;
    }

    public void setListH5Url(String listH5Url) {
        this.listH5Url = listH5Url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getListImageUrl() {
        return listImageUrl;
    }

    public void setListImageUrl(String listImageUrl) {
        this.listImageUrl = listImageUrl;
    }

    public String getSendActSn() {
        return sendActSn;
    }

    public void setSendActSn(String sendActSn) {
        this.sendActSn = sendActSn;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getViewActDesc() {
        return viewActDesc;
    }

    public void setViewActDesc(String viewActDesc) {
        this.viewActDesc = viewActDesc;
    }

    public String getViewActEndTime() {
        return viewActEndTime;
    }

    public void setViewActEndTime(String viewActEndTime) {
        this.viewActEndTime = viewActEndTime;
    }

    public String getViewActName() {
        return viewActName;
    }

    public void setViewActName(String viewActName) {
        this.viewActName = viewActName;
    }

    public String getViewActStartTime() {
        return viewActStartTime;
    }

    public void setViewActStartTime(String viewActStartTime) {
        this.viewActStartTime = viewActStartTime;
    }

    public String getViewActStatus() {
        return viewActStatus;
    }

    public void setViewActStatus(String viewActStatus) {
        this.viewActStatus = viewActStatus;
    }

    public List<String> getCityList() {
        return cityList;
    }

    /**
     * The given list is stored by reference, so later changes to it show through getCityList.
     */
    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }
}
