/*
 * Mutable holder for one category entry: a display name and two int icon values, one per selection
 * state; icons never set stay 0, which Android treats as no resource.
 */
package com.ralvonia.domain;

/**
 * 常见病左侧分类: 名称, 未选中(灰)和选中(蓝/绿)图标
 */
public class CommonDiseaseBean {
    private String name;
    private int grayIcon;
    private int blueIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGrayIcon() {
        return grayIcon;
    }

    public void setGrayIcon(int grayIcon) {
        this.grayIcon = grayIcon;
    }

    public int getBlueIcon() {
        return blueIcon;
    }

    public void setBlueIcon(int blueIcon) {
        this.blueIcon = blueIcon;
    }
}
