/*
 * Serializable holder for a document to open: its download URL, file type such as pdf, and page
 * title, set once in the constructor and read through getters.
 */
package com.ralvonia.x5;

import java.io.Serializable;

/**
 * 要打开的文档：下载地址、文件类型（扩展名，如pdf）和页面标题
 */
public class DocReaderInfo implements Serializable {

    private String url;
    private String fileType;
    private String title;

    public DocReaderInfo(String url, String fileType, String title) {
        this.url = url;
        this.fileType = fileType;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getFileType() {
        return fileType;
    }

    public String getTitle() {
        return title;
    }
}
