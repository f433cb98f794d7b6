/*
 * Holds the detail of one check item: two text fields (zhengzhuang, ks) and lists of
 * CheckContentInfoLabor, CheckContentInfoJibing and CheckContentInfoCheck entries. The two text
 * setters swap blank input for a placeholder, and only the zhengzhuang getter strips HTML markup
 * on read.
 */
package com.ralvonia.healthtools.bean;

import android.text.Html;

import java.util.List;

/**
 * 搜索一个项目的详细资料
 */
public class CheckContentInfo {

    //搜索一个项目的详细资料
    public String zhengzhuang;
    public String ks;
    public List<CheckContentInfoLabor> labor;
    public List<CheckContentInfoJibing> jibing;
    public List<CheckContentInfoCheck> check;

    public List<CheckContentInfoLabor> getLabor() {
        return labor;
    }

    public void setLabor(List<CheckContentInfoLabor> labor) {
        this.labor = labor;
    }

    public List<CheckContentInfoJibing> getJibing() {
        return jibing;
    }

    public void setJibing(List<CheckContentInfoJibing> jibing) {
        this.jibing = jibing;
    }

    public String getZhengzhuang() {
        // Html.fromHtml parses the stored markup and toString drops the tags, so "<b>pain</b>"
        // comes back as "pain".
        return Html.fromHtml(zhengzhuang).toString();
    }

    public void setZhengzhuang(String zhengzhuang) {
        this.zhengzhuang = zhengzhuang;
        // trim() makes whitespace-only input count as empty too, so "  " is stored as the
        // placeholder 暂无相关资料。
        if (this.zhengzhuang.trim().equals(""))
            this.zhengzhuang = "暂无相关资料。";
    }

    public List<CheckContentInfoCheck> getCheck() {
        return check;
    }

    public void setCheck(List<CheckContentInfoCheck> check) {
        this.check = check;
    }

    /**
     * Unlike getZhengzhuang, this returns the stored text without any HTML decoding.
     */
    public String getKs() {
        return ks;
    }

    public void setKs(String ks) {
        this.ks = ks;
        if (this.ks.trim().equals(""))
            this.ks = "暂无相关资料。";
    }
}
