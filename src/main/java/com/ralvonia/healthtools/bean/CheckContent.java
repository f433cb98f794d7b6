/*
 * Holds the response's single info object, reachable both as a public field and through its getter
 * and setter.
 */
package com.ralvonia.healthtools.bean;

/**
 * 检查项目详情的返回，资料在 info 中
 */
public class CheckContent {

    public CheckContentInfo info;

    public CheckContentInfo getInfo() {
        return info;
    }

    public void setInfo(CheckContentInfo info) {
        this.info = info;
    }
}
