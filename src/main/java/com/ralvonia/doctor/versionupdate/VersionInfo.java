package com.ralvonia.doctor.versionupdate;

/**
 * 服务器上的最新版本
 */
public class VersionInfo {

    private int versionCode;
    private String versionName;
    private String titleText;
    private String description;
    private String downloadUrl;
    /**
     * 是否强制更新
     */
    private boolean fourceUpGradeFlag;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isFourceUpGradeFlag() {
        return fourceUpGradeFlag;
    }
}
